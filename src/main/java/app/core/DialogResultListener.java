/*
 * Receives the result of a forced phone change, closes the waiting dialog and passes the network
 * flag, the unknown-error flag and the exception on to ValidatePhoneFragment.
 */
package app.core;

import com.parse.ParseException;

public final class DialogResultListener extends UserSession.EmailCallback {

    private ValidatePhoneFragment callFragment;
    private MessageDialog dialog;

    DialogResultListener(ValidatePhoneFragment callFragment, MessageDialog dialog) {
        super();
        this.callFragment = callFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onEmailChangeResult(boolean networkError, boolean unknownError, ParseException error) {
        // The dialog is closed before the fragment reacts, so any dialog the fragment opens is not
        // stacked under it.
        this.dialog.dismiss();
        this.callFragment.onForcedPhoneChangeResult(networkError, unknownError, error);
    }
}
