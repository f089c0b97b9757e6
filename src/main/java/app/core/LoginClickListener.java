package app.core;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {
	private WelcomeFragment owner;

	LoginClickListener(final WelcomeFragment welcome) {
		owner = welcome;
	}

	/**
	 * owner.activity must be a FragmentHostActivity or the cast throws. The login screen is shown
	 * before the tap is logged.
	 */
	public final void onClick(final View v) {
		((FragmentHostActivity) owner.activity).showFragment(new LoginFragment(), true, true);
		BackupUploader.getInstance(owner.activity).trackEvent(BackupUploader.ViewId.welcome_btnLogin);
	}
}
