package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

/**
 * Maps a cloud function result to a UserSession.SimpleCallback; the returned object is ignored.
 */
final class FunctionResultCallback2 implements FunctionCallback<Object> {
    private ParseBackend user;
    private UserSession.SimpleCallback callback;

    FunctionResultCallback2(ParseBackend user, UserSession.SimpleCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void done(Object object, ParseException e) {
        if (e == null) {
            callback.onSimpleResult(false, null);
        } else {
            // Only CONNECTION_FAILED is flagged as a network error.
            boolean isNetworkError = (e.getCode() == ParseException.CONNECTION_FAILED);
            callback.onSimpleResult(isNetworkError, e);
        }
    }
}
