package app.core;

/**
 * AccessibilityDelegateHelper under the name Api14Impl calls, with its two factory methods.
 */
class AccessibilityDelegateCompat extends AccessibilityDelegateHelper {

    static Object createDelegate() {
        return createAccessibilityDelegate3();
    }

    static Object createListenerDelegate(AccessibilityDelegateListener listener) {
        return createAccessibilityDelegateListener3(listener);
    }
}
