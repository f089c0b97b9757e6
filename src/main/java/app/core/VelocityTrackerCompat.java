/*
 * Reads a pointer's velocity from a VelocityTracker through an implementation chosen once by API
 * level in the static block. From Honeycomb on it asks the tracker for the given pointer's
 * velocity. Before that it ignores the pointer id and returns the tracker's no-argument velocity.
 * computeCurrentVelocity must have been called on the tracker first.
 */
package app.core;

import android.os.Build;
import android.view.VelocityTracker;

public class VelocityTrackerCompat {

	interface VelocityTrackerImpl {
		public float getXVelocity(VelocityTracker tracker, int pointerId);

		public float getYVelocity(VelocityTracker tracker, int pointerId);
	}

	static VelocityTrackerImpl impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			impl = new HoneycombVelocityImpl();
		else
			impl = new LegacyVelocityImpl();
	}

	/**
	 * pointerId is ignored here, so every pointer reports the same value.
	 */
	static class LegacyVelocityImpl implements VelocityTrackerImpl {
		@Override
		public float getXVelocity(VelocityTracker tracker, int pointerId) {
			return tracker.getXVelocity();
		}

		@Override
		public float getYVelocity(VelocityTracker tracker, int pointerId) {
			return tracker.getYVelocity();
		}
	}

	static class HoneycombVelocityImpl implements VelocityTrackerImpl {
		@Override
		public float getXVelocity(VelocityTracker tracker, int pointerId) {
			return VelocityTrackerHelper.getXVelocityById(tracker, pointerId);
		}

		@Override
		public float getYVelocity(VelocityTracker tracker, int pointerId) {
			return VelocityTrackerHelper.getYVelocityById(tracker, pointerId);
		}
	}

	public static float getXVelocity(VelocityTracker tracker, int pointerId) {
		return impl.getXVelocity(tracker, pointerId);
	}

	public static float getYVelocity(VelocityTracker tracker, int pointerId) {
		return impl.getYVelocity(tracker, pointerId);
	}
}
