package app.core;

import android.graphics.drawable.Drawable;

/**
 * Drawable call available from API 11.
 */
class DrawableCompatHoneycomb {

    /**
     * Call only on API 11 or later. It skips any running state-change animation.
     */
    static void jumpToCurrentState(Drawable drawable) {
        drawable.jumpToCurrentState();
    }
}
