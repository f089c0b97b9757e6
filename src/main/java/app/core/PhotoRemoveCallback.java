package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseException;

/**
 * Responds to remove profile photo request.
 */
public final class PhotoRemoveCallback
		extends UserSession.SimpleCallback {
	private PhotoDialogListener fragment;
	private MessageDialog dialog;

	/**
	 * The remove profile photo request result handler.
	 *
	 * @param fragment The fragment displaying this dialog.
	 * @param dialog The busy dialog displayed during the network latency.
	 */
	PhotoRemoveCallback(PhotoDialogListener fragment, MessageDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	/**
	 * Removes locally the profile photo and updates UI.
	 */
	@Override
	public void onSimpleResult(boolean isOffline, ParseException e) {
		// The busy dialog is dismissed first so that it never stays on screen, whatever the
		// outcome.
		dialog.dismiss();

		if (e == null) {
			// Both cached photo entries are removed before the refresh, so the profile redraws
			// without the old photo.
			SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(fragment.owner.activity).edit();
			preferences.remove("PREFERENCE_PROFILE_PHOTO_URL");
			preferences.remove("PREFERENCE_PROFILE_PHOTO");
			preferences.apply();

			fragment.owner.refreshProfile();

		} else if (isOffline) {
			// An offline failure shows the network error; any other failure shows its Parse error
			// code.
			MessageDialog.showNetworkError(fragment.owner.activity);
		} else {
			MessageDialog.showUnknownError(fragment.owner.activity, e.getCode());
		}
	}
}
