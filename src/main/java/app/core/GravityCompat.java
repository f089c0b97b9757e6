/*
 * Turns relative start and end gravity into absolute gravity, choosing the implementation once per
 * SDK level in a static initializer. From API 17 it resolves through GravityUtils with the layout
 * direction; below that it clears the relative flag.
 */
package app.core;

import android.os.Build;
import android.view.Gravity;

public class GravityCompat {
    static GravityCompatImpl IMPL;

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return GravityCompat.IMPL.apply(gravity, layoutDirection);
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            GravityCompat.IMPL = new GravityCompatImplJellybeanMr1();
        } else {
            GravityCompat.IMPL = new GravityCompatImplBase();
        }
    }

    static class GravityCompatImplJellybeanMr1 implements GravityCompatImpl {
        @Override
        public int apply(int gravity, int layoutDirection) {
            return GravityUtils.absoluteGravity(gravity, layoutDirection);
        }
    }

    interface GravityCompatImpl {
        int apply(int gravity, int layoutDirection);

    }

    static class GravityCompatImplBase implements GravityCompatImpl {
        @Override
        public int apply(int gravity, int layoutDirection) {
            // START and END are LEFT and RIGHT plus this flag, so clearing it yields LEFT and
            // RIGHT.
            return gravity & ~Gravity.RELATIVE_LAYOUT_DIRECTION;
        }
    }
}
