/*
 * Turns a Parse cloud function result into a single call on ConfirmLoginChangeCallback, reducing
 * any ParseException to two boolean flags.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

/**
 * Reports the outcome of the login cloud call the same way WrongCodeCallback does, but through
 * ConfirmLoginChangeCallback.onEmailChangeResult.
 */
final class WrongCodeCallbackAlt
        implements FunctionCallback<Object> {

    private CloudAccountService owner;
    private ConfirmLoginChangeCallback callback;

    WrongCodeCallbackAlt(CloudAccountService owner, ConfirmLoginChangeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void done(Object login, ParseException ex) {
        // A null exception means success and is reported as false, false, null. Otherwise the
        // exception is passed along, and the second flag is set only when its message equals the
        // error string exactly, including case.
        if (ex == null) {
            callback.onEmailChangeResult(false, false, null);
        } else {
            callback.onEmailChangeResult(
                    ex.getCode() == ParseException.CONNECTION_FAILED,
                    ex.getMessage().equals("IXRATRA_ERROR_WRONG_VALIDATION_CODE"),
                    ex
            );
        }
    }
}
