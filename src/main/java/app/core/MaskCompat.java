package app.core;

import android.os.Build;

/**
 * Chooses the gravity resolver once, by API level, when the class loads.
 */
public class MaskCompat {
    static MaskCompatImpl IMPL;

    public static int adjustFlags(int gravity, int mask) {
        return MaskCompat.IMPL.apply(gravity, mask);
    }

    static {
        if (Build.VERSION.SDK_INT >= 17) {
            MaskCompat.IMPL = new MaskCompatApi17();
        } else {
            MaskCompat.IMPL = new MaskCompatLegacy();
        }
    }

    static class MaskCompatApi17 implements MaskCompatImpl {
        @Override
        public int apply(int gravity, int mask) {
            return GravityUtils.absoluteGravity(gravity, mask);
        }
    }

    interface MaskCompatImpl {
        int apply(int gravity, int mask);

    }

    static class MaskCompatLegacy implements MaskCompatImpl {
        @Override
        public int apply(int gravity, int mask) {
            // Below API 17 there are no relative directions, so the relative flag bit is simply
            // masked out of gravity.
            int extraFlags = 8388608;
            return gravity & (~extraFlags);
        }
    }
}
