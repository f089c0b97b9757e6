/*
 * Click handler for a confirmation dialog: it saves the captured email and domain through the
 * parent's owner, passing null for the third value and the parent's dialog, then closes this
 * dialog.
 */
package app.core;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
	private MessageDialog dialog;
	private EmailSubmitClickListener parent;
	private String email;
	private String domain;
	
	ConfirmListener(EmailSubmitClickListener parent, String email, String domain, MessageDialog dialog) {
		this.parent = parent;
		this.email = email;
		this.domain = domain;
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		parent.owner.saveProfileValues(email, domain, null, parent.dialog);
		// Only this confirmation dialog is dismissed. The parent's dialog is handed to
		// saveProfileValues instead.
		dialog.dismiss();
	}
}
