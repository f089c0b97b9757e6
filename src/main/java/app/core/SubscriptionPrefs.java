package app.core;

import java.util.HashMap;

/**
 * The subscribed state of each subscription product, kept for the life of the process.
 */
public final class SubscriptionPrefs {
    /**
     * Entries are never removed. A null product id is a valid HashMap key and gets its own entry.
     */
    private static final HashMap<String, SubscriptionPrefs> byProduct = new HashMap<>();

    public boolean subscribed;

    static synchronized SubscriptionPrefs forProduct(String productId) {
        SubscriptionPrefs prefs = byProduct.get(productId);
        if (prefs == null) {
            prefs = new SubscriptionPrefs();
            byProduct.put(productId, prefs);
        }
        return prefs;
    }

    static synchronized void save(String productId, boolean subscribed) {
        // The nested call to forProduct does not block, because synchronized locks are reentrant.
        forProduct(productId).subscribed = subscribed;
    }
}
