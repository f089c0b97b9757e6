/*
 * Adapts platform accessibility callbacks to a compat delegate by forwarding each call, with the
 * same arguments, to the matching method on the held delegate. Only node info and the node
 * provider cross a type boundary. A raw node info object is wrapped before it reaches the
 * delegate, and a provider that the delegate returns is unwrapped back to its underlying object.
 * The impl field is stored next to the delegate.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateBridge2 implements AccessibilityDelegateCompat2.AccessibilityDelegateBridge {
	final AccessibilityDelegateCompat3.Api16Impl impl;
	final AccessibilityDelegateCompat3 delegate;

	AccessibilityDelegateBridge2(AccessibilityDelegateCompat3.Api16Impl impl, AccessibilityDelegateCompat3 delegate) {
		this.impl = impl;
		this.delegate = delegate;
	}

	@Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		delegate.onPopulateAccessibilityEvent(host, event);
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		delegate.onInitializeAccessibilityEvent(host, event);
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, Object info) {
		// The platform passes node info as a plain Object, so it is wrapped in
		// AccessibilityNodeInfoWrapper to give the delegate the compat type.
		delegate.onInitializeAccessibilityNodeInfo(host, new AccessibilityNodeInfoWrapper(info));
	}

	@Override
	public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
		// The compat delegate's sendAccessibilityEvent sends the event unchecked.
		delegate.sendAccessibilityEvent(host, event);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
		return delegate.onRequestSendAccessibilityEvent(host, child, event);
	}

	@Override
	public void sendAccessibilityEvent(View host, int eventType) {
		// The int event type goes to sendAccessibilityEventType, which is kept apart from the
		// delegate's event-object sendAccessibilityEvent used above.
		delegate.sendAccessibilityEventType(host, eventType);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		return delegate.dispatchPopulateAccessibilityEvent(host, event);
	}

	@Override
	public Object getAccessibilityNodeProvider(View host) {
		AccessibilityNodeProvider2 provider = delegate.getAccessibilityNodeProvider(host);
		// When the delegate supplies no provider, the caller gets null instead of a wrapped
		// object.
		return (provider != null) ? provider.getWrappedObject() : null;
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		return delegate.performAccessibilityAction(host, action, args);
	}
}
