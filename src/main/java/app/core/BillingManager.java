package app.core;

import android.app.Activity;

/**
 * Target of ParentCallbackAdapter, which nothing creates.
 */
final class BillingManager {
    private BillingManager() {
    }

    static void processInventory(Activity activity, MetadataStore current, MetadataStore queried) {
    }
}
