package app.core;

import android.view.View;
import android.view.animation.Animation;

/**
 * Applies the final offset to a view once its slide animation ends
 */
final class SlideAnimationListener implements Animation.AnimationListener {

    private WelcomeFragment slider;
    private View view;
    private float targetOffset;

    SlideAnimationListener(WelcomeFragment fragment, View source, float targetOffset) {
        this.slider = fragment;
        this.view = source;
        this.targetOffset = targetOffset;
    }

    public final void onAnimationEnd(Animation animation) {
        // Clears the animation before applying the final offset, so the view ends at targetOffset.
        view.clearAnimation();
        WelcomeFragment.setViewAlpha(slider, view, targetOffset);
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
