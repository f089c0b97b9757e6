package app.core;

import android.app.Activity;

/**
 * Target of ParentCallbackAdapter, which nothing creates; no behaviour can be inferred for it.
 */
final class BillingManager {
    /**
     * The private constructor leaves only the static method for callers.
     */
    private BillingManager() {
    }

    static void processInventory(Activity activity, MetadataStore current, MetadataStore queried) {
    }
}
