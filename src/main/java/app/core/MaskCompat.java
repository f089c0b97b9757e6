package app.core;

import android.os.Build;
import android.view.Gravity;

/**
 * Chooses the gravity resolver once, by API level, when the class loads.
 */
public class MaskCompat {
    static MaskCompatImpl IMPL;

    public static int adjustFlags(int gravity, int layoutDirection) {
        return MaskCompat.IMPL.apply(gravity, layoutDirection);
    }

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            MaskCompat.IMPL = new MaskCompatApi17();
        } else {
            MaskCompat.IMPL = new MaskCompatLegacy();
        }
    }

    static class MaskCompatApi17 implements MaskCompatImpl {
        @Override
        public int apply(int gravity, int layoutDirection) {
            return GravityUtils.absoluteGravity(gravity, layoutDirection);
        }
    }

    interface MaskCompatImpl {
        int apply(int gravity, int layoutDirection);

    }

    static class MaskCompatLegacy implements MaskCompatImpl {
        @Override
        public int apply(int gravity, int layoutDirection) {
            // Below API 17 there are no relative directions, so the relative flag bit is simply
            // masked out of gravity.
            return gravity & ~Gravity.RELATIVE_LAYOUT_DIRECTION;
        }
    }
}
