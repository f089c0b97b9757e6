package app.core;

/**
 * Holder of the subscription manager read by ParentCallbackAdapter (nothing creates either).
 */
final class ParentHolder {
    /**
     * Starts null, and nothing in this class assigns it.
     */
    SubscriptionManager manager;
}
