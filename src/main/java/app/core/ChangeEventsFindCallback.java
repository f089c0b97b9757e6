package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Hands the unprocessed change events to the sync; their client flags start reset, PendingSave sets them.
 */
final class ChangeEventsFindCallback implements FindCallback<ParseObject> {
    private UserSession.ListCallback callback;

    ChangeEventsFindCallback(ParseBackend backend, UserSession.ListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(List<ParseObject> objects, ParseException e) {
        if (e == null) {
            // Success always reports no network error and a null exception.
            callback.onListLoaded(false, null, NotificationAggregator.parseNotifications(true, objects));
        } else {
            // On failure the list is null, so receivers must check the error before reading it.
            callback.onListLoaded(e.getCode() == ParseException.CONNECTION_FAILED, e, null);
        }
    }
}
