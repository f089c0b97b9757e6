package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Hands the events newer than the news list's newest to the list, with the server's client flags.
 */
final class NewerEventsCallback implements FindCallback<ParseObject> {
    private ParseBackend backend;
    private ListLoadCallback callback;

    NewerEventsCallback(ParseBackend backend, ListLoadCallback callback) {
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
