package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

/**
 * Maps a cloud function result to a UserSession.SimpleCallback; the returned object is ignored.
 */
final class ChangeNameCallback implements FunctionCallback<Object> {
    private ParseBackend backend;
    private UserSession.SimpleCallback callback;

    ChangeNameCallback(ParseBackend backend, UserSession.SimpleCallback callback) {
        this.backend = backend;
        this.callback = callback;
    }

    @Override
    public final void done(Object object, ParseException e) {
        // A null exception is success whatever the returned object; the callback then gets false
        // and null.
        if (e == null) {
            callback.onSimpleResult(false, null);
        } else {
            // Only CONNECTION_FAILED is flagged as a network error.
            callback.onSimpleResult(e.getCode() == ParseException.CONNECTION_FAILED, e);
        }
    }
}
