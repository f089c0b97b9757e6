package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Hands the events older than the news list's oldest to the list, with the server's client flags.
 */
final class OlderEventsCallback implements FindCallback<ParseObject> {
    private ParseBackend backend;
    private PlainListLoadCallback callback;

    OlderEventsCallback(ParseBackend backend, PlainListLoadCallback callback) {
        this.backend = backend;
        this.callback = callback;
    }

    @Override
    public final void done(List<ParseObject> objects, ParseException e) {
        if (e == null) {
            callback.onListLoaded(false, null, NotificationAggregator.parseNotifications(false, objects));
        } else {
            callback.onListLoaded(e.getCode() == ParseException.CONNECTION_FAILED, e, null);
        }
    }
}
