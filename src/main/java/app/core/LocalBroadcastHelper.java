package app.core;

/**
 * The local broadcaster under the name the main activity uses; only its statics are called.
 */
public final class LocalBroadcastHelper extends LocalBroadcaster {
    /**
     * Private, so the class is never instantiated and the null context is never used.
     */
    private LocalBroadcastHelper() {
        super(null);
    }
}
