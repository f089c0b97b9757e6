package app.core;

/**
 * Holds a platform AccessibilityNodeInfo typed as Object.
 */
public class AccessibilityNodeInfoWrapper {
    private final Object info;

    public AccessibilityNodeInfoWrapper(Object info) {
        this.info = info;
    }

    public Object unwrap() {
        return info;
    }

    /**
     * Returns the same object as unwrap(); the two are interchangeable.
     */
    public Object getNode() {
        return info;
    }
}
