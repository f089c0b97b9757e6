package app.core;

import android.os.Bundle;

import java.util.List;

/**
 * Wraps a RemoteService into an adapter object.
 */
class RemoteServiceProxy
{
    /**
     * Operations the adapter returned by wrap forwards to.
     */
    interface RemoteService
    {
        Object getItem(int virtualViewId);

        Object getItemAt(int focusType);

        List<Object> queryItems(String text, int virtualViewId);

        boolean dispatchCommand(int virtualViewId, int action, Bundle arguments);
    }

    /**
     * Returns a new adapter on every call; no instances are cached.
     */
    public static Object wrap(RemoteService wrappedObject)
    {
        return new RemoteServiceNodeProvider(wrappedObject);
    }
}
