/*
 * Callback for a BackupUploader request. On any exception it calls
 * ValidatePhoneFragment.updateResendTimer with false, true, false; without one it does nothing,
 * and the network-error flag is ignored.
 */
package app.core;

import com.parse.ParseException;

public final class SmsCodeResultCallback extends BackupUploader.SimpleCallback {
    private ValidatePhoneFragment target;

    SmsCodeResultCallback(ValidatePhoneFragment validatePhoneFragment) {
        this.target = validatePhoneFragment;
    }

    @Override
    public final void onSimpleResult(boolean networkError, ParseException exception) {
        if (exception != null) {
            ValidatePhoneFragment.updateResendTimer(this.target, false, true, false);
        }
    }
}
