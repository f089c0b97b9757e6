/*
 * Continues a subscription check once the user session's object has loaded. Without a BackupRecord
 * the check ends with false. With one, the sync policy is evaluated against the owner's inventory
 * and a RetryCallback holding this callback and the loaded object.
 */
package app.core;

import com.parse.ParseObject;

final class ReceiptVerifyCallback extends UserSession.ObjectCallback
{
    private SubscriptionManager owner;
    final SubscriptionManager.BooleanCallback callback;

    ReceiptVerifyCallback(SubscriptionManager owner, SubscriptionManager.BooleanCallback callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onObjectLoaded(ParseObject o, BackupRecord session)
    {
        if (session != null)
        {
            ReceiptVerifyCallback q = this;

            TaskCompletionForwarder
                .evaluateSyncPolicy(owner.inventory, session, new RetryCallback(q, o));
        }
        else
            callback.onValue(
                false);
    }
}
