/*
 * Handles a refreshed profile fetched to check email verification. A verified email is saved and
 * the profile and email dialog are refreshed. An unverified one opens a dialog offering to resend
 * the verification or change the email. Fetch errors show a network or unknown-error dialog.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseException;
import com.ixratra.ixratra.R;

import java.util.EnumSet;

final class EmailVerificationCallback extends UserSession.FetchCallback {
    final ProfileFragment profileFragment;
    private MessageDialog dialog;

    EmailVerificationCallback(ProfileFragment profileFragment, MessageDialog dialog) {
        this.profileFragment = profileFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onFetched(boolean networkError, ParseException error, ProfileData profile) {
        // The progress dialog is dismissed only when the fetch succeeded. On the error branches a
        // separate error dialog is shown instead.
        if (error == null) {
            this.dialog.dismiss();
            // A missing profile is treated the same as an unverified email.
            if (profile == null || !profile.emailVerified) {
                MessageDialog notVerifiedDialog = new MessageDialog(this.profileFragment.context, R.string.dialog_change_email_error_email_not_verified_title, R.string.dialog_change_email_error_email_not_verified_description, R.string.dialog_change_email_error_email_not_verified_btn_send, R.string.dialog_change_email_error_email_not_verified_btn_change, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
                // OK resends the verification mail and cancel starts an email change. Both
                // listeners get this callback and the new dialog so they can close it and reach
                // the fragment.
                notVerifiedDialog.okButton.setOnClickListener(new ResendVerifyListener(this, notVerifiedDialog));
                notVerifiedDialog.cancelButton.setOnClickListener(new ChangeEmailListener(this, notVerifiedDialog));
                notVerifiedDialog.show();
                return;
            }
            // The verified flag is stored before refreshProfile, so the refreshed view can read
            // the stored flag.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.profileFragment.context).edit();
            editor.putBoolean("PREFERENCE_PROFILE_EMAIL_VERIFIED", true);
            editor.apply();
            this.profileFragment.refreshProfile();
            this.profileFragment.showEmailDialog(true);
        } else if (networkError) {
            MessageDialog.showNetworkError(this.profileFragment.context);
        } else {
            // Any failure that is not a connection problem is reported together with its Parse
            // error code.
            MessageDialog.showUnknownError(this.profileFragment.context, error.getCode());
        }
    }
}
