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
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int i) {
        return (AccessibilityNodeInfo) callback.createNodeInfo(i);
    }

    @Override
    public final boolean performAction(int i, int i2, Bundle bundle) {
        return callback.performNodeAction(i, i2, bundle);
    }

    @Override
    public final List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String string, int i) {
        return (List<AccessibilityNodeInfo>) (List) callback.findNodesByText(string, i);
    }
}
