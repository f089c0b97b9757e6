/*
 * Click handler for a text-input dialog: it reads the typed value, drops it as null when it is too
 * short, and saves it under the captured key and label through the parent's owner before closing
 * this dialog.
 */
package app.core;

import android.view.View;

final class MinLengthConfirmListener implements View.OnClickListener {
	private EmailSubmitClickListener parent;
	private MessageDialog dialog;
	private String key;
	private String label;
	
	MinLengthConfirmListener(EmailSubmitClickListener parent, MessageDialog dialog, String key, String label) {
		this.parent = parent;
		this.dialog = dialog;
		this.key = key;
		this.label = label;
	}
	
	public final void onClick(View v) {
		String content = null;
		if (dialog.inputEditText.getText() != null) content = dialog.inputEditText.getText().toString();
		if (content != null) content = content.trim();
		if (content != null) content = content.trim();
		// After trimming, anything shorter than two characters becomes null. For example, " a "
		// turns into "a", length 1, which is null, while "ab" is kept.
		if (content == null || content.length() < 2) content = null;
		parent.owner.saveProfileValues(key, label, content, parent.dialog);
		dialog.dismiss();
	}
}
