package app.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the API 16 platform provider from an AccessibilityNodeProvider2, unwrapping each node.
 */
final class NodeProviderCallback16 implements NodeProviderBridge.ProviderCallback {
    final AccessibilityNodeProvider2.Api16Impl impl;
    final AccessibilityNodeProvider2 provider;

    NodeProviderCallback16(AccessibilityNodeProvider2.Api16Impl impl, AccessibilityNodeProvider2 provider) {
        this.impl = impl;
        this.provider = provider;
    }

    @Override
    public Object createNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoWrapper node = provider.createAccessibilityNodeInfo(virtualViewId);
        // A null node from the provider is passed on as null rather than unwrapped.
        if (node == null) {
            return null;
        }
        return node.getNode();
    }

    @Override
    public boolean performNodeAction(int virtualViewId, int action, Bundle arguments) {
        // Id, action and arguments go to the provider unchanged.
        return provider.performAction(virtualViewId, action, arguments);
    }

    @Override
    public List<Object> findNodesByText(String text, int virtualViewId) {
        List<AccessibilityNodeInfoWrapper> nodes = provider.findAccessibilityNodeInfosByText(text, virtualViewId);
        List<Object> result = new ArrayList<Object>();
        // A null list gives an empty result, never null; order follows the provider's list.
        if (nodes != null) {
            for (int i = 0; i < nodes.size(); i++) {
                result.add(nodes.get(i).getNode());
            }
        }
        return result;
    }
}
