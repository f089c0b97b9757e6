/*
 * Handles the server reply to a profile-name save. Success is checked first, so a null exception
 * takes the success path whatever networkError says. On failure, both error branches restore the
 * dialog's cancel behaviour and its two buttons and hide its progress indicator, so the user can
 * retry or close the dialog. The first error branch then shows a network error, and the second
 * shows an unknown error with the Parse code.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.parse.ParseException;
import com.ixratra.main.MainActivity;

public final class SaveNameCallback extends BackupUploader.SimpleCallback {
    private NameValidationClickListener holder;
    private String profileName;

    SaveNameCallback(NameValidationClickListener holder, String profileName) {
        this.holder = holder;
        this.profileName = profileName;
    }

    @Override
    public final void onSimpleResult(boolean networkError, ParseException e) {
        // On success: close the dialog, store the name locally, refresh the profile, then sync the
        // profile.
        if (e == null) {
            holder.dialog.dismiss();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    holder.owner.activity);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREFERENCE_PROFILE_NAME", profileName);
            // apply() writes asynchronously, so the refresh and the sync do not wait on disk.
            editor.apply();

            holder.owner.refreshProfile();
            ((MainActivity) holder.owner.activity).syncProfile(true);
        } else if (networkError) {
            holder.dialog.setCancelable(true);
            holder.dialog.setCanceledOnTouchOutside(true);
            holder.dialog.okButton.setVisibility(View.VISIBLE);
            holder.dialog.cancelButton.setVisibility(View.VISIBLE);
            holder.dialog.workingProgress.setVisibility(View.GONE);
            MessageDialog.showNetworkError(holder.owner.activity);
        } else {
            holder.dialog.setCancelable(true);
            holder.dialog.setCanceledOnTouchOutside(true);
            holder.dialog.okButton.setVisibility(View.VISIBLE);
            holder.dialog.cancelButton.setVisibility(View.VISIBLE);
            holder.dialog.workingProgress.setVisibility(View.GONE);
            MessageDialog.showUnknownError(holder.owner.activity, e.getCode());
        }
    }
}
