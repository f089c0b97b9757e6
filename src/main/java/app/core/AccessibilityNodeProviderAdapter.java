/*
 * Exposes a virtual accessibility node tree to the Android framework by forwarding each
 * AccessibilityNodeProvider request, with its arguments unchanged, to a
 * NodeProviderBridge.ProviderCallback. The callback returns untyped values, which each override
 * casts back to the framework's types.
 */
package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class AccessibilityNodeProviderAdapter extends AccessibilityNodeProvider {
    final NodeProviderBridge.ProviderCallback callback;

    AccessibilityNodeProviderAdapter(NodeProviderBridge.ProviderCallback provider) {
        callback = provider;
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return (AccessibilityNodeInfo) callback.createNodeInfo(virtualViewId);
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return callback.performNodeAction(virtualViewId, action, arguments);
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // The double cast goes through the raw List type so an untyped list compiles as
        // List<AccessibilityNodeInfo>. Elements are not checked here, so a wrong element type
        // fails only when a caller reads it.
        return (List<AccessibilityNodeInfo>) (List) callback.findNodesByText(text, virtualViewId);
    }
}
