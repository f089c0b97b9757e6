/*
 * Runnable that updates the host's badges from a purchase query. A first result with code 0 calls
 * updateBadges(true, false), and any other code calls updateBadges(false, false).
 */
package app.core;

import java.util.ArrayList;

final class BackupStateUpdater implements Runnable {

    private PurchaseCheckTask controller;
    private ArrayList results;

    BackupStateUpdater(PurchaseCheckTask controller, ArrayList results) {
        this.controller = controller;
        this.results = results;
    }

    @Override
    public void run() {
        InventoryManager.Callback callback = this.controller.callback;

        this.controller.purchases.get(0);
        // Only the first entry of results is examined, so an empty list throws here.
        boolean isBackupPrepared = ((PurchaseResult) this.results.get(0)).code == 0;
        if (isBackupPrepared) {
            callback.host.updateBadges(true, false);
        }
        else {
            callback.host.updateBadges(false, false);
        }
    }
}
