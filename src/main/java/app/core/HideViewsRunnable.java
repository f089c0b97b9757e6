package app.core;

import android.view.View;

final class HideViewsRunnable implements Runnable {
	private WelcomeVideoFragment fragment;

	HideViewsRunnable(WelcomeVideoFragment welcomeVideoFragment) {
		fragment = welcomeVideoFragment;
	}

	/**
	 * Views are refreshed before both covers over the video are hidden. Exceptions are swallowed,
	 * so a failure leaves the covers as they were.
	 */
	public final void run() {
		try {
			this.fragment.refreshViews();
			this.fragment.videoViewHider1.setVisibility(View.INVISIBLE);
			this.fragment.videoViewHider2.setVisibility(View.INVISIBLE);
			return;
		} catch (Exception e) {
			return;
		}
	}
}
