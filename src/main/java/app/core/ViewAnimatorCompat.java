package app.core;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Per-view animator handle handed out by ViewCompat. The view is held weakly so the handle does
 * not keep it alive.
 */
public final class ViewAnimatorCompat {
    private final WeakReference<View> view;

    ViewAnimatorCompat(View view) {
        this.view = new WeakReference<View>(view);
    }
}
