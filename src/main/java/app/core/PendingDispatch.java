package app.core;

import org.json.JSONObject;

/**
 * One queued item on its way from a PersistentQueue to the queue's listener (DispatchRunnable).
 */
final class PendingDispatch {
    /**
     * Hand-off object: all three fields are set once and nothing here checks them for null.
     */
    final PersistentQueue target;
    final String key;
    final JSONObject value;

    PendingDispatch(PersistentQueue target, String key, JSONObject value) {
        this.target = target;
        this.key = key;
        this.value = value;
    }
}
