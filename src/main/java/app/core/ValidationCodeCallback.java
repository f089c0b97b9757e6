/*
 * Delivers the outcome of a Parse cloud function to an email callback. Success reports both flags
 * false, and an error reports whether the connection failed and whether the server answered with
 * the wrong-validation-code message, plus the exception.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class ValidationCodeCallback implements FunctionCallback<Object> {
    private ParseBackend parent;
    private UserSession.EmailCallback callback;

    ValidationCodeCallback(ParseBackend parent, UserSession.EmailCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            this.callback.onEmailChangeResult(false, false, null);
            return;
        }
        this.callback.onEmailChangeResult(e.getCode() == ParseException.CONNECTION_FAILED, e.getMessage().equals("IXRATRA_ERROR_WRONG_VALIDATION_CODE"), e);
    }
}
