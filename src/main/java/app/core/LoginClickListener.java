package app.core;

import android.view.View;

final class LoginClickListener implements android.view.View.OnClickListener {
	private WelcomeFragment owner;

	LoginClickListener(final WelcomeFragment welcome) {
		owner = welcome;
	}

	/**
	 * owner.host must be a FragmentHostActivity or the cast throws. The login screen is shown
	 * before the tap is logged.
	 */
	public final void onClick(final View v) {
		((FragmentHostActivity) owner.host).showFragment(new LoginFragment(), true, true);
		BackupUploader.getInstance(owner.host).logEvent(BackupUploader.ViewId.welcome_btnLogin);
	}
}
