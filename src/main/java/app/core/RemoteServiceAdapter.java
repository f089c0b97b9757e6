/*
 * Adapts an AccessibilityNodeProvider2 to the NodeProviderBridge.RemoteService interface. Each
 * call is forwarded to the provider, and each AccessibilityNodeInfoWrapper it returns is unwrapped
 * with getNode() into a plain object. A null wrapper from the provider comes back as null instead
 * of being unwrapped.
 */
package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class RemoteServiceAdapter implements NodeProviderBridge.RemoteService {

    final AccessibilityNodeProvider2.Impl callback;
    final AccessibilityNodeProvider2 provider;

    RemoteServiceAdapter(AccessibilityNodeProvider2.Impl callback, AccessibilityNodeProvider2 provider) {
        this.callback = callback;
        this.provider = provider;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return provider.performAction(virtualViewId, action, arguments);
    }

    @Override
    public List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        List<AccessibilityNodeInfoWrapper> nodes = provider.findAccessibilityNodeInfosByText(text, virtualViewId);
        // Builds a new list in the provider's order, one unwrapped node per wrapper; an empty
        // result gives an empty list.
        List<Object> queryItems = new ArrayList<Object>();
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            queryItems.add(nodes.get(i).getNode());
        }
        return queryItems;
    }

    @Override
    public Object createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoWrapper item = provider.createAccessibilityNodeInfo(virtualViewId);
        // Calling getNode on a null wrapper would throw, so a missing node is passed on as null.
        if (item == null) {
            return null;
        }
        return item.getNode();
    }

    @Override
    public Object findFocus(int focusType) {
        AccessibilityNodeInfoWrapper itemAt = provider.findFocus(focusType);
        if (itemAt == null) {
            return null;
        }
        return itemAt.getNode();
    }
}
