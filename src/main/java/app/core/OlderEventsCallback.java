package app.core;

/**
 * Hands the events older than the news list's oldest to the list, as VisibleEventsCallback does.
 */
final class OlderEventsCallback extends VisibleEventsCallback {
    /**
     * Same backend and callback wiring as the superclass, with no behaviour of its own.
     */
    OlderEventsCallback(ParseBackend backend, PlainListLoadCallback callback) {
        super(backend, callback);
    }
}
