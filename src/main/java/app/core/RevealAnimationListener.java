package app.core;

import android.view.View;
import android.view.animation.Animation;

final class RevealAnimationListener implements Animation.AnimationListener {
	private WelcomeVideoFragment fragment;

	RevealAnimationListener(WelcomeVideoFragment welcomeVideoFragment) {
		fragment = welcomeVideoFragment;
	}

	/**
	 * The transition flag is cleared before the video is made visible. Any exception is swallowed, so a
	 * failure leaves the video's visibility unchanged.
	 */
	public final void onAnimationEnd(Animation animation) {
		try {
			WelcomeVideoFragment.clearTransitioning(this.fragment);
			this.fragment.videoView.setVisibility(View.VISIBLE);
			return;
		} catch (Exception e) {
			return;
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
