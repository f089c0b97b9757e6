package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Platform delegate (API 16+) that hands every callback to the AccessibilityDelegateBridge method
 * of the same name.
 */
final class JellyBeanAccessibilityDelegate extends View.AccessibilityDelegate {
    private final AccessibilityDelegateCompat2.AccessibilityDelegateBridge bridge;

    /**
     * Adds no behaviour of its own: each override passes the call on and returns the bridge's
     * result unchanged.
     */
    JellyBeanAccessibilityDelegate(AccessibilityDelegateCompat2.AccessibilityDelegateBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return bridge.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        bridge.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        bridge.sendAccessibilityEventUnchecked(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        bridge.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return bridge.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        bridge.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        // The bridge's result must be a platform AccessibilityNodeProvider or null; anything else
        // fails this cast.
        return (AccessibilityNodeProvider) bridge.getAccessibilityNodeProvider(host);
    }

    /**
     * performAccessibilityAction and getAccessibilityNodeProvider exist on the platform delegate
     * from API 16, the level this class needs.
     */
    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return bridge.performAccessibilityAction(host, action, args);
    }
}
