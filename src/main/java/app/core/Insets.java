package app.core;

/**
 * Every getter returns 0, and setInsets ignores its arguments and returns this for chaining.
 */
public class Insets
{
	Insets() { }

	public int getWidth()
	{	
		return 0;
	}

	public int getHeight()
	{	
		return 0;
	}

	public int getMarginTop()
	{	
		return 0;
	}

	public int getMarginBottom()
	{	
		return 0;
	}

	public Insets setInsets(int left, int top, int right, int bottom)
	{	
		return this;
	}
}
