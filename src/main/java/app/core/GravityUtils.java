/*
 * Resolves relative START and END gravity to absolute LEFT and RIGHT for a layout direction.
 */
package app.core;

import android.view.Gravity;

class GravityUtils {
    public static int absoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }
}
