package app.core;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
	private MessageDialog dialog;
	private EmailSubmitClickListener parent;
	private String key;
	private String label;
	
	ConfirmListener(EmailSubmitClickListener parent, String key, String label, MessageDialog dialog) {
		this.parent = parent;
		this.key = key;
		this.label = label;
		this.dialog = dialog;
	}
	
	/**
	 * Always sends null content, the same as a too-short entry in MinLengthConfirmListener.
	 */
	public final void onClick(View v) {
		parent.owner.saveProfileValues(key, label, null, parent.dialog);
		dialog.dismiss();
	}
}
