/*
 * Exposes a RemoteService, which answers accessibility node queries by virtual view id, as a plain
 * Object. It does this by wrapping the service in a new RemoteServiceNodeProvider on each call.
 */
package app.core;

import android.os.Bundle;

import java.util.List;

/**
 * Wraps a RemoteService into an adapter object.
 */
class RemoteServiceProxy
{
    interface RemoteService
    {
        Object createAccessibilityNodeInfo(int virtualViewId);

        Object findFocus(int focusType);

        List<Object> findAccessibilityNodeInfosByText(String text, int virtualViewId);

        boolean performAction(int virtualViewId, int action, Bundle arguments);
    }

    public static Object wrap(RemoteService wrappedObject)
    {
        return new RemoteServiceNodeProvider(wrappedObject);
    }
}
