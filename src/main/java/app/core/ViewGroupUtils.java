/*
 * Switches motion-event splitting on or off for a ViewGroup, so touches can or cannot be split
 * across its children.
 */
package app.core;

import android.view.ViewGroup;

class ViewGroupUtils {

    public static void setSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
        viewGroup.setMotionEventSplittingEnabled(enabled);
    }

}
