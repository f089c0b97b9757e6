package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Hands the newest visible events to the news list, with the client flags the server holds;
 * NewerEventsCallback and OlderEventsCallback do the same for the pages around them.
 */
class VisibleEventsCallback implements FindCallback<ParseObject> {
    private UserSession.ListCallback callback;

    VisibleEventsCallback(ParseBackend backend, UserSession.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(List<ParseObject> objects, ParseException e) {
        // A null exception marks success, and objects then holds the query results.
        if (e == null) {
            callback.onListLoaded(false, null, NotificationAggregator.parseNotifications(false, objects));
        } else {
            // Only a failed connection counts as a network error. On any error the list passed on
            // is null.
            callback.onListLoaded(e.getCode() == ParseException.CONNECTION_FAILED, e, null);
        }
    }
}
