package app.core;

import android.app.Activity;
import android.view.View;

/**
 * A tap on a recover-list row: a row showing the "available" badge is recovered, any other one
 * is offered for purchase. The badge rule of BackupCache.getView decides.
 */
final class BackupClickListener implements View.OnClickListener {
    private BackupCache adapter;
    private BackupData backup;
    private int position;
    private boolean outdated;

    BackupClickListener(BackupCache adapter, BackupData backup, int position, boolean outdated) {
        this.adapter = adapter;
        this.backup = backup;
        this.position = position;
        this.outdated = outdated;
    }

    @Override
    public final void onClick(View v) {
        UserSession.getInstance(adapter.getContext()).trackEvent(UserSession.ViewId.backup_btnSelectBackup);
        Long lastShownMs = (Long) adapter.lastShownTimes.get(backup.key);
        // 86400000 ms is 24 hours. A backup last shown within the past day is recovered without a
        // purchase.
        boolean isRecentlyShown = lastShownMs != null && System.currentTimeMillis() - lastShownMs.longValue() < 86400000L;
        // Recovery happens when the row is among the first visibleNewCount or is outdated (unless
        // hideRecent is set), was shown recently, or a recovery is already pending.
        if ((!adapter.hideRecent && (position < adapter.visibleNewCount || outdated)) || isRecentlyShown || adapter.hasPendingRecovery) {
            BackupCache.recoverBackup(adapter, backup.key);
        } else {
            // purchaseProduct buys the product stored here.
            BackupCache.setPendingProductId(adapter, SubscriptionManager.getInstance((Activity) adapter.getContext()).productIdFor(backup));
            BackupCache.showPurchaseDialog(adapter, backup);
        }
    }
}
