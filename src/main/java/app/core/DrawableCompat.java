/*
 * Routes drawable calls to a helper chosen once for the running API level, so callers use one
 * static API on every version. Four implementations form an inheritance chain. The base makes
 * every call a no-op and reports no auto-mirroring, and each newer level keeps the older behaviour
 * and adds delegation for the calls that level supports. The static block picks the implementation
 * at class load, and each public static method forwards to it. Features a device lacks are dropped
 * silently rather than failing.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableCompat {
    interface DrawableCompatImpl {
        boolean isAutoMirrored(Drawable drawable);
        void jumpToCurrentState(Drawable drawable);
        void setAutoMirrored(Drawable drawable, boolean mirrored);
        void setHotspot(Drawable drawable, float x, float y);
        void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom);
        void setTint(Drawable drawable, int tintColor);
        void setTintList(Drawable drawable, ColorStateList tint);
        void setTintMode(Drawable drawable, PorterDuff.Mode tintMode);
    }

    /**
     * Fallback below Honeycomb: every setter does nothing, and isAutoMirrored answers false
     * whatever the drawable.
     */
    static class DrawableCompatBase implements DrawableCompatImpl {
        @Override
        public boolean isAutoMirrored(Drawable drawable) {
            return false;
        }

        @Override
        public void jumpToCurrentState(Drawable drawable) {
            // empty
        }

        @Override
        public void setAutoMirrored(Drawable drawable, boolean mirrored) {
            // empty
        }

        @Override
        public void setHotspot(Drawable drawable, float x, float y) {
            // empty
        }

        @Override
        public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
            // empty
        }

        @Override
        public void setTint(Drawable drawable, int tintColor) {
            // empty
        }

        @Override
        public void setTintList(Drawable drawable, ColorStateList tint) {
            // empty
        }

        @Override
        public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
            // empty
        }
    }

    /**
     * From API 11 only jumpToCurrentState is delegated; hotspot, tint and auto-mirror calls still
     * fall through to the base no-ops.
     */
    static class DrawableCompatApi11 extends DrawableCompatBase {
        @Override
        public void jumpToCurrentState(Drawable drawable) {
            DrawableCompatHoneycomb.jumpToCurrentState(drawable);
        }
    }

    /**
     * Adds auto-mirror get and set on top of the API 11 behaviour; hotspot and tint calls stay
     * no-ops at this level.
     */
    static class DrawableCompatApi19 extends DrawableCompatApi11 {
        @Override
        public void setAutoMirrored(Drawable drawable, boolean mirrored) {
            DrawableNativeApi19.setAutoMirrored(drawable, mirrored);
        }

        @Override
        public boolean isAutoMirrored(Drawable drawable) {
            return DrawableNativeApi19.isAutoMirrored(drawable);
        }
    }

    /**
     * Top of the chain: hotspot and tint calls are delegated here, while jumpToCurrentState and
     * auto-mirroring are inherited from the parents.
     */
    static class DrawableCompatApi21 extends DrawableCompatApi19 {
        @Override
        public void setHotspot(Drawable drawable, float x, float y) {
            DrawableTintCompat.setHotspot(drawable, x, y);
        }

        @Override
        public void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
            DrawableTintCompat.setHotspotBounds(drawable, left, top, right, bottom);
        }

        @Override
        public void setTint(Drawable drawable, int tintColor) {
            DrawableTintCompat.setTint(drawable, tintColor);
        }

        @Override
        public void setTintList(Drawable drawable, ColorStateList tint) {
            DrawableTintCompat.setTintList(drawable, tint);
        }

        @Override
        public void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
            DrawableTintCompat.setTintMode(drawable, tintMode);
        }
    }

    /**
     * Assigned once by the static block and shared by every caller; nothing else in this class
     * reassigns it.
     */
    static DrawableCompatImpl impl;

    static {
        // The checks run from the newest level down, so the first match is the richest
        // implementation. For example, SDK 19 fails the Lollipop test, passes the KitKat test and
        // gets DrawableCompatApi19, where setTint does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new DrawableCompatApi21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new DrawableCompatApi19();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new DrawableCompatApi11();
        } else {
            impl = new DrawableCompatBase();
        }
    }

    public static boolean isAutoMirrored(Drawable drawable) {
        return impl.isAutoMirrored(drawable);
    }

    public static void jumpToCurrentState(Drawable drawable) {
        impl.jumpToCurrentState(drawable);
    }

    public static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        impl.setAutoMirrored(drawable, mirrored);
    }

    public static void setHotspot(Drawable drawable, float x, float y) {
        impl.setHotspot(drawable, x, y);
    }

    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        impl.setHotspotBounds(drawable, left, top, right, bottom);
    }

    /**
     * Below API 21 this call has no effect, so older devices show the drawable untinted.
     */
    public static void setTint(Drawable drawable, int tintColor) {
        impl.setTint(drawable, tintColor);
    }

    public static void setTintList(Drawable drawable, ColorStateList tint) {
        impl.setTintList(drawable, tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        impl.setTintMode(drawable, tintMode);
    }
}
