package app.core;

import android.view.View;
import android.view.animation.Animation;

/**
 * Applies the final offset to a view once its slide animation ends
 */
final class FadeAnimationListener implements Animation.AnimationListener {

    private WelcomeFragment slider;
    private View view;
    /**
     * The alpha the view keeps once the animation ends, from 0 to 1.
     */
    private float targetAlpha;

    FadeAnimationListener(WelcomeFragment fragment, View source, float targetAlpha) {
        this.slider = fragment;
        this.view = source;
        this.targetAlpha = targetAlpha;
    }

    public final void onAnimationEnd(Animation animation) {
        // Clears the animation before applying the final alpha, so the view ends at targetAlpha.
        view.clearAnimation();
        WelcomeFragment.setViewAlpha(slider, view, targetAlpha);
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
