package app.core;

/**
 * Builds the platform AccessibilityNodeProvider (API 16+) for a callback.
 */
class NodeProviderApi16 {

    /**
     * Each call builds a new adapter around the given callback.
     */
    static Object wrap(NodeProviderBridge.ProviderCallback callback) {
        return new AccessibilityNodeProviderAdapter(callback);
    }
}
