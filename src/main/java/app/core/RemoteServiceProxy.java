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
        Object getItem(int rowId);

        Object getItemAt(int position);

        List<Object> queryItems(String item, int limit);

        boolean dispatchCommand(int command, int flags, Bundle params);
    }

    /**
     * Returns a new adapter on every call; no instances are cached.
     */
    public static Object wrap(RemoteService wrappedObject)
    {
        return new RemoteServiceNodeProvider(wrappedObject);
    }
}
