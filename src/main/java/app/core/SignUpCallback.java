/*
 * Maps a Parse cloud function completion onto onRestoreVerifyResult. Success passes three false
 * flags and no exception; an error passes a connection-failure flag plus flags for the
 * wrong-validation-code and email-taken server messages.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class SignUpCallback implements FunctionCallback<Object> {
    private CloudAccountService parent;
    private SignUpResultCallback listener;

    SignUpCallback(CloudAccountService parent, SignUpResultCallback listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            this.listener.onRestoreVerifyResult(false, false, false, null);
            return;
        }
        // Messages are compared exactly, so any other text leaves both message flags false.
        this.listener.onRestoreVerifyResult(e.getCode() == ParseException.CONNECTION_FAILED, e.getMessage().equals("IXRATRA_ERROR_WRONG_VALIDATION_CODE"), e.getMessage().equals("IXRATRA_ERROR_EMAIL_TAKEN"), e);
    }
}
