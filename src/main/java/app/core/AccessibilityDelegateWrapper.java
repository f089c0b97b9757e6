package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Platform delegate that hands every callback to the AccessibilityDelegateListener method of the
 * same name.
 */
final class AccessibilityDelegateWrapper extends View.AccessibilityDelegate {
    /**
     * No callback calls the platform default (super), so the listener alone decides what each one
     * does, including return values.
     */
    private final AccessibilityDelegateHelper.AccessibilityDelegateListener listener;

    AccessibilityDelegateWrapper(AccessibilityDelegateHelper.AccessibilityDelegateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return listener.dispatchPopulateAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        listener.onInitializeAccessibilityEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        listener.onInitializeAccessibilityNodeInfo(host, info);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        listener.onPopulateAccessibilityEvent(host, event);
    }

    /**
     * The listener's return value decides whether the child's event is passed further up the view
     * tree.
     */
    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return listener.onRequestSendAccessibilityEvent(host, child, event);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        listener.sendAccessibilityEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        listener.sendAccessibilityEventUnchecked(host, event);
    }
}
