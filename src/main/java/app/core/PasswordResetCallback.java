/*
 * Converts the result of a Parse password-reset request into three flags for the caller. Success
 * gives all three false with no exception, and an error sets each flag from whether its code is
 * 100, 125 or 205, passing the exception along.
 */
package app.core;

import com.parse.ParseException;
import com.parse.RequestPasswordResetCallback;

final class PasswordResetCallback implements RequestPasswordResetCallback {
    private CloudAccountService parent;
    private UserSession.ForgotPasswordCallback callback;

    PasswordResetCallback(CloudAccountService parent, UserSession.ForgotPasswordCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            this.callback.onForgotPasswordResult(false, false, false, null);
            return;
        }
        this.callback.onForgotPasswordResult(e.getCode() == 100, e.getCode() == 125, e.getCode() == 205, e);
    }
}
