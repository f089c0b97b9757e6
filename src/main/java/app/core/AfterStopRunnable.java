package app.core;

import android.view.View;

/**
 * Runs once the covers are up after a stop: stops playback and hides the video until the play
 * button has faded back in (RevealAnimationListener shows it again).
 */
final class AfterStopRunnable implements Runnable {
	private WelcomeVideoFragment fragment;

	AfterStopRunnable(WelcomeVideoFragment welcomeVideoFragment) {
		fragment = welcomeVideoFragment;
	}

	public final void run() {
		// Exceptions are swallowed. If an early step throws, the later ones are skipped, which can
		// leave the video shown or the button hidden.
		try {
			this.fragment.videoView.stopPlayback();
			this.fragment.videoView.setVisibility(View.INVISIBLE);
			// Hidden during playback; shown again as after the video completes.
			this.fragment.btnInviteFriendsBottom.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}
}
