/*
 * Handles the save button of a profile-edit dialog: it reads the dialog's text, trims it, turns
 * text under 2 characters into null, hands the result to the owner for the given key, then
 * dismisses the dialog.
 */
package app.core;

import android.view.View;

/**
 * Checks valid information when entering profile details.
 */
final class DialogSubmitListener
		implements View.OnClickListener {
	private ProfileFragment owner;
	private MessageDialog dialog;
	private String key;
	private MessageDialog target;

	/**
	 * The button click respond setter.
	 */
	DialogSubmitListener(ProfileFragment owner, MessageDialog dialog,
	                     String key, MessageDialog target) {
		this.owner = owner;
		this.dialog = dialog;
		this.key = key;
		this.target = target;
	}

	/**
	 * Ignore strings shorter than 2 characters.
	 */
	@Override
	public void onClick(View view) {
		String input;

		input = dialog.inputEditText.getText() == null ? null : dialog.inputEditText.getText().toString();
		input = input == null ? null : input.trim();
		input = input == null ? null : input.trim();
		// After trimming, input such as " a " becomes "a", which has length 1 and so becomes null,
		// as do null and blank text.
		input = input != null && input.length() >= 2 ? input : null;

		owner.saveProfileField(key, input, target);
		dialog.dismiss();
	}
}
