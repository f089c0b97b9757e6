package app.core;

import android.os.Build;
import android.os.Bundle;

import java.util.List;

public class AccessibilityNodeProvider2 {

    /**
     * Fallback implementation that creates no wrapper.
     */
    static class StubImpl implements Impl {
        @Override
        public Object createWrapper(AccessibilityNodeProvider2 compatProvider) {
            return null;
        }
    }

    /**
     * API-16+ implementation.
     */
    static class Api16Impl extends StubImpl {
        @Override
        public Object createWrapper(final AccessibilityNodeProvider2 compatProvider) {
            return NodeProviderApi16.wrap(new NodeProviderCallback16(this, compatProvider));
        }
    }

    /**
     * API-19+ implementation.
     */
    static class Api19Impl extends StubImpl {
        @Override
        public Object createWrapper(final AccessibilityNodeProvider2 compatProvider) {
            // Uses a different bridge from API 16; this class extends StubImpl, not Api16Impl.
            return RemoteServiceProxy.wrap(new RemoteServiceAdapter(this, compatProvider));
        }
    }

    /**
     * Interface for version-dependent implementations.
     */
    interface Impl {
        Object createWrapper(AccessibilityNodeProvider2 compatProvider);
    }

    private static Impl impl;
    static {
        // Checked from newest down, so API 19 and above always get Api19Impl. Below 16 no wrapper
        // is created, and getWrappedObject returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new Api19Impl();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new Api16Impl();
        } else {
            impl = new StubImpl();
        }
    }

    private final Object wrappedObject;

    /**
     * Creates a wrapper for this provider with the implementation chosen for the
     * running API level; below API 16 no wrapper is created.
     */
    public AccessibilityNodeProvider2() {
        // this is handed out while the constructor is still running. Subclass fields are not yet
        // assigned when createWrapper runs.
        wrappedObject = impl.createWrapper(this);
    }

    /**
     * Wraps an existing provider object.
     */
    public AccessibilityNodeProvider2(Object provider) {
        // Stored as given, without wrapping; it may be null.
        wrappedObject = provider;
    }

    /**
     * @return The wrapped provider object, or null if none was created
     */
    public Object getWrappedObject() {
        return wrappedObject;
    }

    /**
     * Returns a {@link AccessibilityNodeInfoWrapper} by its accessibility id.
     */
    public AccessibilityNodeInfoWrapper createAccessibilityNodeInfo(int virtualViewId) {
        // The default exposes no virtual views; subclasses override it to supply nodes.
        return null;
    }

    /**
     * Performs an accessibility action for the virtual view with a given id.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // The default reports every action as not handled.
        return false;
    }

    /**
     * Finds the node with {@code focusType} type focus.
     */
    public AccessibilityNodeInfoWrapper findFocus(int focusType) {
        return null;
    }

    /**
     *  Find nodes that contain the specified text by traversing the screen content for
     *  {@code virtualViewId}.
     *
     */
    public List<AccessibilityNodeInfoWrapper> findAccessibilityNodeInfosByText(
            String text, int virtualViewId) {
        // The default returns null, not an empty list, so callers must handle null.
        return null;
    }
}
