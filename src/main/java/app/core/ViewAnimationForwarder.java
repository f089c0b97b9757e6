/*
 * Adapts Animator events for the listener used by ViewPropertyAnimators.setListener. Each of the
 * three overridden events passes the stored view in place of the Animator. onAnimationRepeat is
 * not overridden, so repeats are not forwarded.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewAnimationForwarder extends AnimatorListenerAdapter {
    final AnimatorListener listener;
    final View view;

    ViewAnimationForwarder(AnimatorListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // The Animator argument is dropped, and the listener receives only the view it was created
        // with.
        this.listener.onAnimationCancel(this.view);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.listener.onAnimationEnd(this.view);
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.listener.onAnimationStart(this.view);
    }
}
