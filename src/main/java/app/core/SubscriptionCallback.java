/*
 * Receives a loaded purchase and its backup info. When both the info and a session exist, it hands
 * them to TaskCompletionForwarder.evaluateSyncPolicy with a SubscriptionStatusCallback; otherwise
 * it saves the product as not subscribed.
 */
package app.core;

import com.parse.ParseObject;

/**
 * Checks the subscription status when session info is available; otherwise marks the
 * product as not subscribed.
 */
final class SubscriptionCallback extends UserSession.ObjectCallback {

    /**
     * Package-visible because SubscriptionStatusCallback reads the manager and holder through this
     * parent.
     */
    final SubscriptionManager manager;
    private MetadataStore session;
    final SubscriptionManager.ClearStateCallback holder;

    SubscriptionCallback(SubscriptionManager manager, MetadataStore session,
            SubscriptionManager.ClearStateCallback holder) {
        this.manager = manager;
        this.session = session;
        this.holder = holder;
    }

    @Override
    public final void onObjectLoaded(ParseObject purchase, BackupRecord info) {
        if (info != null && session != null) {
            TaskCompletionForwarder.evaluateSyncPolicy(session, info,
                    new SubscriptionStatusCallback(this, purchase));
        } else {
            // Only the subscribed flag is changed before saving under the product id.
            SubscriptionPrefs prefs = SubscriptionPrefs.forProduct(
                    holder.target.productId);
            prefs.subscribed = false;
            SubscriptionPrefs.save(holder.target.productId, prefs.subscribed);
        }
    }
}
