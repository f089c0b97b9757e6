package app.core;

import android.view.View;

/**
 * Per-view animator handle handed out by ViewCompat; no caller animates through it, so it keeps
 * nothing of the view.
 */
public final class ViewAnimatorCompat {
    /**
     * Holds no reference to the view, so it never keeps one alive.
     */
    ViewAnimatorCompat(View view) {
    }
}
