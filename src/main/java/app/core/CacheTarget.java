package app.core;

/**
 * The subscription product whose stored state SubscriptionManager.ClearStateCallback clears.
 */
public final class CacheTarget {
    /**
     * Null until assigned, since the class has no constructor that sets it.
     */
    public String productId;
}
