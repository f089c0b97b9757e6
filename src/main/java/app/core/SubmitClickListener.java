/*
 * Reads the dialog's text input on click, trims it and passes it to the host fragment's
 * saveProfileEntry under the request key, then dismisses the dialog.
 */
package app.core;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener
{
	private BackupDialogHost host;
	private MessageDialog dialog; private String requestKey;

	SubmitClickListener(BackupDialogHost hostValue, MessageDialog dialogValue, String requestKeyValue)
	{
		host = hostValue;
		dialog = dialogValue;
		requestKey = requestKeyValue;
	}

	@Override
	public final void onClick(View view)
	{
		String inputText; if (dialog.inputEditText.getText() == null) {
			inputText = null;
		}
		else {
			inputText = dialog.inputEditText.getText().toString();
		}

		String trimmed; if (inputText == null) {
			trimmed = null;
		}
		else {
			trimmed = inputText.trim();
		}

		String cleaned; if (trimmed == null) {
			cleaned = null;
		}
		else {
			cleaned = trimmed.trim();
		}
		
		// Values shorter than two characters are treated as empty
		if (cleaned == null || cleaned.length() < 2) {
			// A padded " a " trims to one character and is saved as null, while " ab " is saved as
			// ab.
			trimmed = null;
		}
		host.fragment.saveProfileEntry(requestKey, trimmed, host.dialog);
		dialog.dismiss();
	}
}
