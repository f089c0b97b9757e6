package app.core;

/**
 * AccessibilityDelegateHelper under the name Api14Impl calls, with its two factory methods.
 */
class AccessibilityDelegateCompat extends AccessibilityDelegateHelper {

    /**
     * Returns the delegate created by createAccessibilityDelegate, typed as Object.
     */
    static Object createDelegate() {
        return createAccessibilityDelegate();
    }

    /**
     * Same as createDelegate, but the delegate is built around the given listener.
     */
    static Object createListenerDelegate(AccessibilityDelegateListener listener) {
        return createAccessibilityDelegate(listener);
    }
}
