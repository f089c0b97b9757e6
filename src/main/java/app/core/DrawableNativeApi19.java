package app.core;

import android.graphics.drawable.Drawable;

/**
 * Drawable auto-mirroring calls added in API 19.
 */
class DrawableNativeApi19 {

    /**
     * Call only on API 19 or later, where these methods exist.
     */
    static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    static boolean isAutoMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }
}
