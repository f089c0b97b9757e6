package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Forwards each platform callback to the compat delegate. Three pairs are crossed: the Initialize
 * and Populate event callbacks call each other's delegate method, and the unchecked send calls the
 * plain sendAccessibilityEvent.
 */
class AccessibilityDelegateBridge implements AccessibilityDelegateIcs.AccessibilityDelegateListener {
    final AccessibilityDelegateCompat3.Api14Impl delegateListener;
    final AccessibilityDelegateCompat3 delegate;

    AccessibilityDelegateBridge(AccessibilityDelegateCompat3.Api14Impl delegateListener, AccessibilityDelegateCompat3 delegate) {
        this.delegateListener = delegateListener;
        this.delegate = delegate;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent2(View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public void onInitializeAccessibilityEvent2(View view, AccessibilityEvent accessibilityEvent) {
        // Crossed: the initialize callback calls onPopulateAccessibilityEvent.
        this.delegate.onPopulateAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo2(View view, Object accessibilityNodeInfo) {
        // The node info arrives untyped and is wrapped before the delegate sees it.
        this.delegate.onInitializeAccessibilityNodeInfo(view, new AccessibilityNodeInfoWrapper(accessibilityNodeInfo));
    }

    @Override
    public void onPopulateAccessibilityEvent2(View view, AccessibilityEvent accessibilityEvent) {
        // Crossed: the populate callback calls onInitializeAccessibilityEvent.
        this.delegate.onInitializeAccessibilityEvent(view, accessibilityEvent);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent2(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        return this.delegate.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }

    @Override
    public void sendAccessibilityEvent2(View view, int eventType) {
        this.delegate.sendAccessibilityEventType(view, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked2(View view, AccessibilityEvent accessibilityEvent) {
        // Crossed: the unchecked variant calls the plain send method.
        this.delegate.sendAccessibilityEvent(view, accessibilityEvent);
    }
}
