package app.core;

/**
 * Hands the events newer than the news list's newest to the list, as VisibleEventsCallback does.
 */
final class NewerEventsCallback extends VisibleEventsCallback {
    /**
     * Has no behaviour of its own beyond VisibleEventsCallback.
     */
    NewerEventsCallback(ParseBackend backend, ListLoadCallback callback) {
        super(backend, callback);
    }
}
