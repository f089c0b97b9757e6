/*
 * Handles a fetched profile. A profile marked as cancelled logs the user out, resets preferences
 * and caches, and shows a cancellation dialog. Otherwise, while the activity is not paused, the
 * profile fields are copied into default SharedPreferences. The stored photo is then reconciled:
 * kept, removed, or replaced by a background save before the propagate-photo dialog is shown.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.parse.ParseException;
import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

public final class ProfileFetchCallback extends UserSession.FetchCallback {

    final MainActivity activity;

    public ProfileFetchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFetched(boolean networkError, ParseException error, ProfileData user) {
        // A null profile is not cancelled, but it is filtered out by the next check.
        if (user == null || !user.isCancelled) {
            // When the activity is paused or no profile arrived, nothing is stored and no dialog
            // is shown.
            if (!MainActivity.paused && user != null) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("PREFERENCE_PROFILE_NAME", user.name);
                editor.putString("PREFERENCE_PROFILE_PHONE", user.phone);
                editor.putString("PREFERENCE_PROFILE_EMAIL", user.email);
                editor.putBoolean("PREFERENCE_PROFILE_EMAIL_VERIFIED", user.emailVerified);
                // Optional fields are written only when present, so a null value keeps the
                // previously stored one.
                if (user.job != null) {
                    editor.putString("PREFERENCE_PROFILE_JOB", user.job);
                }
                if (user.cityName != null) {
                    editor.putString("PREFERENCE_PROFILE_CITY_NAME", user.cityName);
                }
                if (user.countryName != null) {
                    editor.putString("PREFERENCE_PROFILE_COUNTRY_NAME", user.countryName);
                }
                if (user.location != null) {
                    editor.putString("PREFERENCE_PROFILE_LOCATION_LONGITUDE", String.valueOf(user.location.longitude));
                    editor.putString("PREFERENCE_PROFILE_LOCATION_LATITUDE", String.valueOf(user.location.latitude));
                }
                String registeredProfilePhoto = preferences.getString("PREFERENCE_PROFILE_PHOTO_URL", null);
                // True when the stored URL equals the new one, or both are absent (stored null,
                // new empty). Example: stored "a" and new "a" keeps the photo; stored "a" and new
                // "b" falls through.
                if ((registeredProfilePhoto != null || TextUtils.isEmpty(user.photoUrl)) && (registeredProfilePhoto == null || registeredProfilePhoto.equals(user.photoUrl))) {
                    editor.apply();
                    MainActivity.showPropagatePhotoDialog(this.activity);
                    return;
                }
                // The profile has no photo but one is stored, so both photo keys are cleared.
                if (TextUtils.isEmpty(user.photoUrl)) {
                    editor.remove("PREFERENCE_PROFILE_PHOTO");
                    editor.remove("PREFERENCE_PROFILE_PHOTO_URL");
                    editor.apply();
                    MainActivity.showPropagatePhotoDialog(this.activity);
                    return;
                }
                // A new photo URL is saved off the main thread. The editor is passed still
                // unapplied, so the runnable decides when the text fields are committed.
                new Thread(new ProfilePhotoSaveRunnable(this, user, editor)).start();
                return;
            }
            return;
        }
        // The local state is wiped before the dialog appears; its OK button runs
        // CancellationCloseListener.
        UserSession.getInstance(this.activity).logOut();
        AppUtils.resetPreferences(this.activity);
        AppUtils.clearCaches(this.activity);
        MessageDialog warningDialog = new MessageDialog(this.activity, R.string.dialog_cancellation_title, R.string.dialog_cancellation_description, 0);
        warningDialog.okButton.setOnClickListener(new CancellationCloseListener(this));
        warningDialog.show();
    }

}
