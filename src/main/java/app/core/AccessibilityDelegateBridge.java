/*
 * Adapts the platform's accessibility delegate listener to an AccessibilityDelegateCompat3, so the
 * compat delegate receives each callback this class implements. Each method passes its arguments
 * straight through and returns the delegate's answer where one is expected. Only node info is
 * changed on the way, by being wrapped. The bridge holds no state of its own beyond the two
 * references set at construction.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Forwards each platform callback to the compat delegate's method of the same name; the unchecked
 * send goes to sendAccessibilityEvent, which the compat delegate sends unchecked.
 */
class AccessibilityDelegateBridge implements AccessibilityDelegateIcs.AccessibilityDelegateListener {
    final AccessibilityDelegateCompat3.Api14Impl impl;
    final AccessibilityDelegateCompat3 delegate;

    AccessibilityDelegateBridge(AccessibilityDelegateCompat3.Api14Impl impl, AccessibilityDelegateCompat3 delegate) {
        this.impl = impl;
        this.delegate = delegate;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, Object accessibilityNodeInfo) {
        // The platform hands node info over as a plain Object, so it is wrapped in an
        // AccessibilityNodeInfoWrapper to give the compat delegate a typed view; a new wrapper is
        // made on each call.
        this.delegate.onInitializeAccessibilityNodeInfo(view, new AccessibilityNodeInfoWrapper(accessibilityNodeInfo));
    }

    @Override
    public void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    @Override
    public void sendAccessibilityEvent(View view, int eventType) {
        // The int form goes to sendAccessibilityEventType, not to the delegate's
        // sendAccessibilityEvent, which takes an event object.
        this.delegate.sendAccessibilityEventType(view, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
        this.delegate.sendAccessibilityEvent(view, accessibilityEvent);
    }
}
