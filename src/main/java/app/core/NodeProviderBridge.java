package app.core;

import android.os.Bundle;

import java.util.List;

/**
 * RemoteServiceProxy plus the callback set the API 16 node provider forwards to. Node infos are
 * typed as Object.
 */
class NodeProviderBridge extends RemoteServiceProxy {

    /**
     * Implementations return unwrapped platform nodes, as NodeProviderCallback16 does with
     * getNode().
     */
    interface ProviderCallback {
        Object createNodeInfo(int virtualViewId);

        boolean performNodeAction(int virtualViewId, int action, Bundle arguments);

        List<Object> findNodesByText(String text, int virtualViewId);
    }
}
