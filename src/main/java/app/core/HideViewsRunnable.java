package app.core;

import android.view.View;

final class HideViewsRunnable implements Runnable {
	private WelcomeVideoFragment fragment;

	HideViewsRunnable(WelcomeVideoFragment welcomeVideoFragment) {
		fragment = welcomeVideoFragment;
	}

	/**
	 * The transition flag is cleared before both covers over the video are hidden. Exceptions are swallowed,
	 * so a failure leaves the covers as they were.
	 */
	public final void run() {
		try {
			WelcomeVideoFragment.clearTransitioning(this.fragment);
			this.fragment.videoViewHider1.setVisibility(View.INVISIBLE);
			this.fragment.videoViewHider2.setVisibility(View.INVISIBLE);
			return;
		} catch (Exception e) {
			return;
		}
	}
}
