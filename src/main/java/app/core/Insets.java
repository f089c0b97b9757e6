package app.core;

/**
 * Every getter returns 0, and replaceSystemWindowInsets ignores its arguments and returns this
 * for chaining.
 */
public class Insets
{
	Insets() { }

	public int getSystemWindowInsetLeft()
	{	
		return 0;
	}

	public int getSystemWindowInsetTop()
	{	
		return 0;
	}

	public int getSystemWindowInsetRight()
	{	
		return 0;
	}

	public int getSystemWindowInsetBottom()
	{	
		return 0;
	}

	public Insets replaceSystemWindowInsets(int left, int top, int right, int bottom)
	{	
		return this;
	}
}
