/*
 * Handles the result of the change request started by ValidatePhoneFragment. It always closes the
 * dialog it was given first. On success it stores the new number and leaves the screen; otherwise
 * it shows a network, validation or generic error.
 */
package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.parse.ParseException;
import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class ValidatePhoneCallback extends UserSession.EmailCallback {
    private ValidatePhoneFragment fragment;
    private MessageDialog dialog;

    ValidatePhoneCallback(final ValidatePhoneFragment fragment, final MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onEmailChangeResult(boolean networkError, boolean isValidationError, ParseException pex) {
        // Dismissed before any branch, so the dialog closes on success and on every error alike.
        dialog.dismiss();

        // Branches are checked in this order, so networkError wins over isValidationError when both
        // are set.
        if (pex == null) {
            // A null exception alone means success, whatever the two flags say; the fragment's
            // e164Phone value is then saved in default preferences under PREFERENCE_PROFILE_PHONE.
            SharedPreferences.Editor prefEditor =
                    PreferenceManager.getDefaultSharedPreferences(fragment.hostActivity).edit();
            prefEditor.putString("PREFERENCE_PROFILE_PHONE", fragment.e164Phone);
            prefEditor.apply();

            FragmentHostActivity hostActivity = (FragmentHostActivity) fragment.hostActivity;
            // The loop body runs exactly once, with i = 0 only, so it pops a single back stack
            // entry.
            for (int i = 0; i <= 0; i++) {
                hostActivity.getSupportFragmentManager().popBackStack();
            }
        } else if (networkError) {
            MessageDialog.showNetworkError(fragment.hostActivity);
        } else if (isValidationError) {
            // A validation failure gets its own cancelable dialog with the code-validation title
            // and description.
            MessageDialog d = new MessageDialog(fragment.hostActivity,
                    R.string.dialog_validate_phone_error_validating_code_title,
                    R.string.dialog_validate_phone_error_validating_code_description,
                    0,
                    EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));

            d.show();
        } else {
            // Reached only with a non-null exception and both flags false, so pex.getCode() is
            // passed on to the generic error dialog.
            MessageDialog.showUnknownError(fragment.hostActivity, pex.getCode());
        }
    }
}
