package app.core;

/**
 * AccessibilityDelegateHelper under the name AccessibilityDelegateBridge implements its listener from.
 */
class AccessibilityDelegateIcs extends AccessibilityDelegateHelper {
}
