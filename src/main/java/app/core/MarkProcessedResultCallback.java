package app.core;

import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * Passes the result of saving the event flags on; code 100 is the network-error flag.
 */
final class MarkProcessedResultCallback implements SaveCallback {
    private MarkProcessedCallback callback;

    MarkProcessedResultCallback(ParseBackend backend, MarkProcessedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(ParseException e) {
        // No error reports false with null; any error reports whether its code is 100.
        callback.onResult(e != null && e.getCode() == 100, e);
    }
}
