/*
 * Turns the completion of a Parse cloud function into an email-change result. Success reports both
 * flags false with no exception, while an error reports whether its code is 100 and whether the
 * server message is the email-taken text.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class EmailTakenCallback implements FunctionCallback<Object> {
    private ParseBackend parent;
    private UserSession.EmailChangeCallback callback;

    EmailTakenCallback(ParseBackend parent, UserSession.EmailChangeCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            this.callback.onEmailChanged(false, false, null);
            return;
        }
        this.callback.onEmailChanged(e.getCode() == 100, e.getMessage().equals("IXRATRA_ERROR_EMAIL_TAKEN"), e);
    }
}
