/*
 * Bridges an email-change result to a fragment: it dismisses the given dialog first, then forwards
 * the network-error flag, the invalid-code flag and the exception unchanged to
 * onForcedPhoneChangeResult.
 */
package app.core;

import com.parse.ParseException;

public final class ConfirmLoginChangeCallback extends BackupUploader.EmailCallback {
    private ValidatePhoneFragment fragment;
    private MessageDialog dialog;

    ConfirmLoginChangeCallback(ValidatePhoneFragment fragment, MessageDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onEmailChangeResult(boolean networkError, boolean invalidCode,
                                          ParseException e) {
        dialog.dismiss();
        fragment.onForcedPhoneChangeResult(networkError, invalidCode, e);
    }
}
