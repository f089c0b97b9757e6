/*
 * Saves the evaluated subscription state for the holder's product. On a cancel event it marks the
 * purchase invalid; on a renew event it moves the purchase's expiration one year later. Each
 * purchase change is saved in the background.
 */
package app.core;

import com.parse.ParseObject;

import java.util.Calendar;
import java.util.Date;

final class SubscriptionStatusCallback extends BooleanResultCallback
{
    private SubscriptionCallback parent;
    private ParseObject purchase;

    SubscriptionStatusCallback(SubscriptionCallback parent, ParseObject purchase)
    {
        this.parent = parent;
        this.purchase = purchase;
    }

    @Override
    public final void onResult(boolean subscribed, boolean cancelEvent, boolean renewEvent)
    {
        SubscriptionPrefs prefs = SubscriptionPrefs.forProduct(
                parent.holder.target.productId);
        prefs.subscribed = subscribed;
        SubscriptionPrefs.save(parent.holder.target.productId, prefs.subscribed);

        // Both events can apply in the same call, and the cancellation is handled first.
        if (cancelEvent) {
            purchase.put("valid", false);
            purchase.saveInBackground();
            UserSession.getInstance(parent.manager.activity.getBaseContext()).track(
                    UserSession.ViewId.backup_subscriptionCanceled);
        }

        if (renewEvent) {
            Date expiration = purchase.getDate("expirationDate");
            // The new date is one year after the stored expiration, not one year from now.
            Calendar cal = Calendar.getInstance();
            cal.setTime(expiration);
            cal.add(Calendar.YEAR, 1);
            Date newExpiration = cal.getTime();

            purchase.put("expirationDate", newExpiration);
            purchase.saveInBackground();
        }
    }
}
