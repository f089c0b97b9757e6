/*
 * Forwards to VelocityTracker's per-pointer velocity getters, which report the values from the
 * last computeCurrentVelocity call.
 */
package app.core;

import android.view.VelocityTracker;

class VelocityTrackerHelper {

    public static float getXVelocityById(VelocityTracker vt, int pointerId) {
        return vt.getXVelocity(pointerId);
    }

    public static float getYVelocityById(VelocityTracker vt, int pointerId) {
        return vt.getYVelocity(pointerId);
    }
}
