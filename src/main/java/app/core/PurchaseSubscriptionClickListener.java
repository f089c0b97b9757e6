/*
 * On the buy-subscription button, tracks the click, dismisses the offer view, starts the tier
 * product query and records how long the view was open.
 */
package app.core;

import android.view.View;

final class PurchaseSubscriptionClickListener implements View.OnClickListener
{
    private BackupPurchaseCallback owner;
    private long startTime;

    PurchaseSubscriptionClickListener(BackupPurchaseCallback owner, long startTime)
    {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public final void onClick(View v)
    {
        UserSession.getInstance(owner.owner.getContext())
                   .track(UserSession.ViewId.backup_btnBuySubscription);

        // Elapsed time is taken before dismissal and the query, so it covers only the time from
        // startTime up to the click.
        float t = System.currentTimeMillis() - startTime;
        owner.view.dismiss();
        BackupCache.queryTierProduct(owner.owner, owner.backupData);

        BackupCache.trackElapsedTime(owner.owner, t,
            ProductMap.products.keySet(),
            UserSession.ViewId.backup_purchaseSubscriptionTime);
    }
}
