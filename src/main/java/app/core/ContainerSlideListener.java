package app.core;

import android.view.animation.Animation;

/**
 * Moves the welcome tutorial container to its target margin once its slide animation ends
 */
final class ContainerSlideListener implements Animation.AnimationListener {

    private WelcomeFragment slider;
    private int to;

    ContainerSlideListener(WelcomeFragment fragment, int to) {
        this.slider = fragment;
        this.to = to;
    }

    public final void onAnimationEnd(Animation animation) {
        // The only place that can clear the animating flag set by showPage.
        slider.tutorialContainer.clearAnimation();
        // A view animation does not move the layout, so the container is placed at its target
        // margin only after the animation is cleared.
        WelcomeFragment.moveContainer(slider, to);
        // Cleared last, so the next page starts only once the container is in place.
        WelcomeFragment.stopAnimating(slider);
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }
}
