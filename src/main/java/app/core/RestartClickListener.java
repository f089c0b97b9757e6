/*
 * Closes the dialog, pops two back-stack entries and shows LoginFragment with the host's email and
 * password.
 */
package app.core;

import android.view.View;

final class RestartClickListener implements View.OnClickListener {
	private RestoreDialogHandler parent;
	private MessageDialog dialog;

	RestartClickListener(RestoreDialogHandler parent, MessageDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// The cast throws ClassCastException unless hostActivity is a FragmentHostActivity.
		FragmentHostActivity hostActivity = ((FragmentHostActivity)parent.controller.host.hostActivity);
		// Leave the two screens on the back stack before showing the login screen
		for (int i = 0; i < 2; i++) {
			// Each call removes one entry, so the loop drops the top two screens before the login
			// fragment is added.
			hostActivity.getSupportFragmentManager().popBackStack();
		}
		((FragmentHostActivity)parent.controller.host.hostActivity).showFragment(
				LoginFragment.newInstance(parent.controller.host.email, parent.controller.host.password), true, true);
	}
}
