/*
 * Gives views an accessibility delegate that works across platform versions by routing each public
 * call through one static strategy object, chosen once from Build.VERSION.SDK_INT. The static
 * initializer first picks BaseImpl, Api14Impl or Api16Impl, then asks it for a shared default
 * delegate, and every public method passes that shared delegate along with its own arguments to
 * the strategy. Each instance also asks the strategy for a bridge object that wraps the instance,
 * and getBridge returns it. The levels stack by inheritance: Api16Impl reuses Api14Impl's
 * forwarding and overrides only the bridge, node provider and action calls. Calls that no level
 * overrides fall back to BaseImpl's no-op defaults.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat3 {
    /**
     * Per-instance object that the strategy builds around this instance. It is null when BaseImpl
     * is chosen, because BaseImpl.createBridge returns null.
     */
    final Object bridge;
    /**
     * Shared by all instances and passed as the first argument of every strategy call; null when
     * BaseImpl is chosen.
     */
    private static final Object defaultDelegate;
    /**
     * Assigned once in the static block; every public method goes through it.
     */
    private static AccessibilityDelegateImpl impl;

    static {
        // The newest level is checked first, so a device at API 16 or higher gets Api16Impl rather
        // than Api14Impl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new Api16Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new Api14Impl();
        } else {
            impl = new BaseImpl();
        }
        // Must come after the choice above because createDelegate is called on impl; moved
        // earlier, it would dereference a still-null impl.
        defaultDelegate = impl.createDelegate();
    }

    public AccessibilityDelegateCompat3() {
        // Passes this so the bridge can call back into this instance. impl is already set, because
        // class initialization runs before any constructor.
        this.bridge = impl.createBridge(this);
    }

    public void sendAccessibilityEventType(View host, int eventType) {
        impl.sendAccessibilityEventType(defaultDelegate, host, eventType);
    }

    public void sendAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.sendAccessibilityEventUnchecked(defaultDelegate, host, event);
    }

    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        return impl.dispatchPopulateAccessibilityEvent(defaultDelegate, host, event);
    }

    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.onInitializeAccessibilityEvent(defaultDelegate, host, event);
    }

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        impl.onPopulateAccessibilityEvent(defaultDelegate, host, event);
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
        impl.onInitializeAccessibilityNodeInfo(defaultDelegate, host, info);
    }

    /**
     * Returns true below API 14 through BaseImpl, so the request is allowed there; from API 14 up
     * it returns the platform's answer.
     */
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return impl.onRequestSendAccessibilityEvent(defaultDelegate, host, child, event);
    }

    /**
     * Null below API 16, because only Api16Impl overrides the provider lookup.
     */
    public AccessibilityNodeProvider2 getAccessibilityNodeProvider(View host) {
        return impl.getAccessibilityNodeProvider(defaultDelegate, host);
    }

    /**
     * Returns false below API 16 through BaseImpl's default.
     */
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return impl.performAccessibilityAction(defaultDelegate, host, action, args);
    }

    Object getBridge() {
        return this.bridge;
    }

    interface AccessibilityDelegateImpl {
        Object createDelegate();

        Object createBridge(AccessibilityDelegateCompat3 listener);

        boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event);

        void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoWrapper info);

        void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event);

        boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event);

        void sendAccessibilityEventType(Object delegate, View host, int eventType);

        AccessibilityNodeProvider2 getAccessibilityNodeProvider(Object delegate, View host);

        boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args);
    }

    /**
     * No-op strategy for devices below API 14: it creates neither a delegate nor a bridge.
     * Dispatch and action calls return false, the provider is null, and
     * onRequestSendAccessibilityEvent returns true.
     */
    static class BaseImpl implements AccessibilityDelegateImpl {
        @Override
        public Object createDelegate() {
            return null;
        }

        @Override
        public Object createBridge(AccessibilityDelegateCompat3 listener) {
            return null;
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return false;
        }

        @Override
        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        @Override
        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoWrapper info) {
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return true;
        }

        @Override
        public void sendAccessibilityEventType(Object delegate, View host, int eventType) {
        }

        @Override
        public AccessibilityNodeProvider2 getAccessibilityNodeProvider(Object delegate, View host) {
            return null;
        }

        @Override
        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return false;
        }
    }

    /**
     * Forwards calls to AccessibilityDelegateCompat with the shared delegate. The provider and
     * action calls are not overridden here, so they keep BaseImpl's null and false.
     */
    static class Api14Impl extends BaseImpl {

        @Override
        public Object createDelegate() {
            return AccessibilityDelegateCompat.createDelegate();
        }

        /**
         * Wraps this strategy and the listener in an AccessibilityDelegateBridge, then lets
         * AccessibilityDelegateCompat build the platform listener around it.
         */
        @Override
        public Object createBridge(AccessibilityDelegateCompat3 listener) {
            return AccessibilityDelegateCompat.createListenerDelegate(new AccessibilityDelegateBridge(this, listener));
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            return AccessibilityDelegateCompat.dispatchPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void onPopulateAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat.onInitializeAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void onInitializeAccessibilityEvent(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat.onPopulateAccessibilityEvent(delegate, host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(Object delegate, View host, AccessibilityNodeInfoWrapper info) {
            // The wrapper is unwrapped so that the platform call receives the underlying node info
            // object.
            AccessibilityDelegateCompat.onInitializeAccessibilityNodeInfo(delegate, host, info.unwrap());
        }

        @Override
        public void sendAccessibilityEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
            AccessibilityDelegateCompat.sendAccessibilityEventUnchecked(delegate, host, event);
        }

        @Override
        public void sendAccessibilityEventType(Object delegate, View host, int eventType) {
            AccessibilityDelegateCompat.sendAccessibilityEvent(delegate, host, eventType);
        }

        @Override
        public boolean onRequestSendAccessibilityEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
            return AccessibilityDelegateCompat.onRequestSendAccessibilityEvent(delegate, host, child, event);
        }
    }

    /**
     * Adds the API 16 provider and action calls on top of Api14Impl and builds its bridge with
     * AccessibilityDelegateBridge2 instead.
     */
    static class Api16Impl extends Api14Impl {
        @Override
        public Object createBridge(AccessibilityDelegateCompat3 listener) {
            return AccessibilityDelegateCompat2.createDelegateBridge(new AccessibilityDelegateBridge2(this, listener));
        }

        @Override
        public AccessibilityNodeProvider2 getAccessibilityNodeProvider(Object delegate, View host) {
            Object provider = AccessibilityDelegateCompat2.getAccessibilityNodeProvider(delegate, host);
            // A null provider from the platform stays null rather than being wrapped, so callers
            // get null when there is no provider.
            if (provider != null) {
                return new AccessibilityNodeProvider2(provider);
            }
            return null;
        }

        @Override
        public boolean performAccessibilityAction(Object delegate, View host, int action, Bundle args) {
            return AccessibilityDelegateCompat2.performAccessibilityAction(delegate, host, action, args);
        }
    }
}
