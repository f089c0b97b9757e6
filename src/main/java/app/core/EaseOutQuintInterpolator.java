/*
 * Eases animations out by mapping t to (t − 1)^5 + 1: 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package app.core;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator
{
	@Override
	public final float getInterpolation(float value)
	{
		value -= 1;
		return value * value * value * value * value + 1;
	}
}
