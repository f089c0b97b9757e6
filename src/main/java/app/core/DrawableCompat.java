package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Version switch for Drawable features. Each level extends the one below, so it keeps every
 * feature the lower levels provide.
 */
public class DrawableCompat {
    interface DrawableCompatImpl {
        boolean isAutoMirrored(Drawable drawable);
        void jumpToCurrentState(Drawable drawable);
        void setAutoMirrored(Drawable drawable, boolean p_mirrored);
        void setHotspot(Drawable drawable, float p_x, float p_y);
        void setHotspotBounds(Drawable drawable, int p_left, int p_top, int p_right, int p_bottom);
        void setTint(Drawable drawable, int p_tintColor);
        void setTintList(Drawable drawable, ColorStateList p_tint);
        void setTintMode(Drawable drawable, PorterDuff.Mode p_tintMode);
    }

    /**
     * Fallback for the oldest devices: every setter does nothing, and isAutoMirrored always
     * reports false.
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
        public void setAutoMirrored(Drawable drawable, boolean p_mirrored) {
            // empty
        }

        @Override
        public void setHotspot(Drawable drawable, float p_x, float p_y) {
            // empty
        }

        @Override
        public void setHotspotBounds(Drawable drawable, int p_left, int p_top, int p_right, int p_bottom) {
            // empty
        }

        @Override
        public void setTint(Drawable drawable, int p_tintColor) {
            // empty
        }

        @Override
        public void setTintList(Drawable drawable, ColorStateList p_tint) {
            // empty
        }

        @Override
        public void setTintMode(Drawable drawable, PorterDuff.Mode p_tintMode) {
            // empty
        }
    }

    /**
     * From API 11 only jumpToCurrentState is real. Mirroring, hotspot and tint calls stay no-ops.
     */
    static class DrawableCompatApi11 extends DrawableCompatBase {
        @Override
        public void jumpToCurrentState(Drawable drawable) {
            DrawableCompatHoneycomb.jumpToCurrentState(drawable);
        }
    }

    /**
     * Adds auto-mirroring from API 19, and keeps jumpToCurrentState from the API 11 level.
     */
    static class DrawableCompatApi19 extends DrawableCompatApi11 {
        @Override
        public void setAutoMirrored(Drawable drawable, boolean p_mirrored) {
            DrawableNativeApi19.setAutoMirrored(drawable, p_mirrored);
        }

        @Override
        public boolean isAutoMirrored(Drawable drawable) {
            return DrawableNativeApi19.isAutoMirrored(drawable);
        }
    }

    /**
     * From API 21 hotspot and tint calls are forwarded too, so this is the only level where every
     * method is real.
     */
    static class DrawableCompatApi21 extends DrawableCompatApi19 {
        @Override
        public void setHotspot(Drawable drawable, float p_x, float p_y) {
            DrawableTintCompat.setHotspot(drawable, p_x, p_y);
        }

        @Override
        public void setHotspotBounds(Drawable drawable, int p_left, int p_top, int p_right, int p_bottom) {
            DrawableTintCompat.setHotspotBounds(drawable, p_left, p_top, p_right, p_bottom);
        }

        @Override
        public void setTint(Drawable drawable, int p_tintColor) {
            DrawableTintCompat.setTint(drawable, p_tintColor);
        }

        @Override
        public void setTintList(Drawable drawable, ColorStateList p_tint) {
            DrawableTintCompat.setTintList(drawable, p_tint);
        }

        @Override
        public void setTintMode(Drawable drawable, PorterDuff.Mode p_tintMode) {
            DrawableTintCompat.setTintMode(drawable, p_tintMode);
        }
    }

    static DrawableCompatImpl impl;

    static {
        // Checks go from the highest level down, and the first match is used for the life of the
        // process.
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

    /**
     * On devices below API 19 this always returns false, whatever the drawable has set.
     */
    public static boolean isAutoMirrored(Drawable drawable) {
        return impl.isAutoMirrored(drawable);
    }

    public static void jumpToCurrentState(Drawable drawable) {
        impl.jumpToCurrentState(drawable);
    }

    public static void setAutoMirrored(Drawable drawable, boolean p_mirrored) {
        impl.setAutoMirrored(drawable, p_mirrored);
    }

    public static void setHotspot(Drawable drawable, float p_x, float p_y) {
        impl.setHotspot(drawable, p_x, p_y);
    }

    public static void setHotspotBounds(Drawable drawable, int p_left, int p_top, int p_right, int p_bottom) {
        impl.setHotspotBounds(drawable, p_left, p_top, p_right, p_bottom);
    }

    public static void setTint(Drawable drawable, int p_tintColor) {
        impl.setTint(drawable, p_tintColor);
    }

    public static void setTintList(Drawable drawable, ColorStateList p_tint) {
        impl.setTintList(drawable, p_tint);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode p_tintMode) {
        impl.setTintMode(drawable, p_tintMode);
    }
}
