package app.core;

import java.util.ArrayList;

/**
 * Holds the target that DeferredListUpdate hands a new items list to.
 */
final class ListSyncer {
    interface Target {
        void update(ArrayList items, int progress);
    }

    /**
     * Package-private and unset here; same-package code assigns it.
     */
    Target target;
}
