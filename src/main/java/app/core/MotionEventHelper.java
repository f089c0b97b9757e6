/*
 * Reads pointer data from touch events through one implementation, chosen once by platform level
 * when the class loads. At Eclair or later, calls go to PointerEvents; before it, a single-pointer
 * version answers. The action and the pointer index are decoded from the action bits directly,
 * without the chosen implementation.
 */
package app.core;

import android.os.Build;
import android.view.MotionEvent;

public class MotionEventHelper
{
	public static int getActionMasked(MotionEvent event)
	{
		return event.getAction() & MotionEvent.ACTION_MASK;
	}

	public static int getActionIndex(MotionEvent event)
	{
		// For ACTION_POINTER_DOWN of the second pointer, getAction() is 0x0105. Masking with
		// 0xff00 leaves 0x0100, and shifting right by 8 gives index 1, while getActionMasked gives
		// 5.
		return (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	}

	public static int findPointerIndex(MotionEvent event, int pointerId)
	{
		return impl.findPointerIndex(event, pointerId);
	}

	public static int getPointerId(MotionEvent event, int pointerIndex)
	{
		return impl.getPointerId(event, pointerIndex);
	}

	public static float getX(MotionEvent event, int pointerIndex)
	{
		return impl.getX(event, pointerIndex);
	}

	public static float getY(MotionEvent event, int pointerIndex)
	{
		return impl.getY(event, pointerIndex);
	}

	public static int getPointerCount(MotionEvent event)
	{
		return impl.getPointerCount(event);
	}

	interface MotionEventImpl
	{
		public abstract int findPointerIndex(MotionEvent event, int pointerId);

		public abstract int getPointerId(MotionEvent event, int pointerIndex);

		public abstract float getX(MotionEvent event, int pointerIndex);

		public abstract float getY(MotionEvent event, int pointerIndex);

		public abstract int getPointerCount(MotionEvent event);
	}

	/**
	 * Treats every event as having one pointer, with id 0 at index 0.
	 */
	static class LegacyMotionEventImpl implements MotionEventImpl
	{
		@Override
		public int findPointerIndex(MotionEvent event, int pointerId)
		{
			// Any id other than 0 has no pointer and gives -1.
			if (pointerId==0) {
				return 0;
			}
			return -1;
		}

		@Override
		public int getPointerId(MotionEvent event, int pointerIndex)
		{	
			// Any index other than 0 throws, as it also does in getX and getY below.
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			
			return 0;
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex)
		{
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			
			return event.getX();
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex)
		{
			if (pointerIndex != 0) {
				throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
			}
			
			return event.getY();
		}

		@Override
		public int getPointerCount(MotionEvent event)
		{	
			return 1;
		}
	}

	/**
	 * Passes every call unchanged to PointerEvents.
	 */
	static class ModernMotionEventImpl implements MotionEventImpl
	{

		@Override
		public int findPointerIndex(MotionEvent event, int pointerId)
		{	
			return PointerEvents.findPointerIndex(event, pointerId);
		}

		@Override
		public int getPointerId(MotionEvent event, int pointerIndex)
		{	
			return PointerEvents.getPointerId(event, pointerIndex);
		}

		@Override
		public float getX(MotionEvent event, int pointerIndex)
		{	
			return PointerEvents.getX(event, pointerIndex);
		}

		@Override
		public float getY(MotionEvent event, int pointerIndex)
		{	
			return PointerEvents.getY(event, pointerIndex);
		}

		@Override
		public int getPointerCount(MotionEvent event)
		{	
			return PointerEvents.getPointerCount(event);
		}
	}

	/**
	 * Set only by the static block below, before any helper method can run.
	 */
	static MotionEventImpl impl;

	static
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			impl = new ModernMotionEventImpl();
		}
		else {
			impl = new LegacyMotionEventImpl();
		}
	}
}
