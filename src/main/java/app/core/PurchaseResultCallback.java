package app.core;

/**
 * Ends the automatic-backups purchase: a bought subscription is saved on the server and turns
 * automatic backups on; a cancelled one turns them off. Failures are shown like the price query's.
 */
final class PurchaseResultCallback extends SubscriptionManager.StatusCallback {

    final ProductPurchaseClickListener parent;

    PurchaseResultCallback(ProductPurchaseClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStatus(boolean purchased, boolean cancelled) {
        // Three parent hops reach the purchase callback that owns both the dialog and the
        // presenter.
        AutoBackupsPurchaseCallback owner = this.parent.parent.parent;
        owner.dialog.dismiss();
        if (purchased) {
            // The price from the click listener is stored with the purchase; SavedCallback ignores
            // the result.
            UserSession.getInstance(owner.presenter.activity).savePurchase("com.ixratra.automaticbackups.v1", SubscriptionManager.StateKind.MODE_TWO, this.parent.price, null, new SavedCallback());
            owner.presenter.setAutomaticBackupsEnabled(true);
            owner.presenter.refreshAutomaticBackupsDate(true);
        } else {
            // A cancel leaves automatic backups off, as the decline button does.
            owner.presenter.setAutomaticBackupsEnabled(false);
        }
    }

    @Override
    public void onResult(boolean success, String message) {
        this.parent.parent.onResult(success, message);
    }

    /**
     * The saved row is what later premium checks read; its result needs no handling here.
     */
    static final class SavedCallback extends UserSession.ResultCallback {
        @Override
        public void onResult(Object result) {
        }
    }
}
