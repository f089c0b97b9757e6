package app.core;

/**
 * The name under which AccessibilityDelegateBridge reaches AccessibilityDelegateHelper's listener
 * interface.
 */
class AccessibilityDelegateIcs extends AccessibilityDelegateHelper {
}
