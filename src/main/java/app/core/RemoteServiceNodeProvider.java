package app.core;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Platform AccessibilityNodeProvider (API 19+) that forwards to a RemoteService.
 */
final class RemoteServiceNodeProvider extends AccessibilityNodeProvider {
    /**
     * Results come back as Object and must be AccessibilityNodeInfo instances, or the casts below
     * throw ClassCastException.
     */
    private final RemoteServiceProxy.RemoteService service;

    RemoteServiceNodeProvider(RemoteServiceProxy.RemoteService service) {
        this.service = service;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return (AccessibilityNodeInfo) service.createAccessibilityNodeInfo(virtualViewId);
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return service.performAction(virtualViewId, action, arguments);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // The double cast through a raw List is unchecked; a wrong element type only fails when
        // that element is read.
        return (List<AccessibilityNodeInfo>) (List) service.findAccessibilityNodeInfosByText(text, virtualViewId);
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        return (AccessibilityNodeInfo) service.findFocus(focus);
    }
}
