package app.core;

import android.view.View;

/**
 * Starts the purchase when the subscribe button is clicked. It runs a PurchaseSetupTask through
 * the SubscriptionManager's runWithSetup and gives results to a PurchaseResultCallback that holds
 * this listener, so the callback can reach the stored price and the dialog chain.
 */
final class ProductPurchaseClickListener implements View.OnClickListener {

    final AutoBackupsSubscribeCallback parent;
    final String price;

    ProductPurchaseClickListener(AutoBackupsSubscribeCallback parent, String price) {
        this.parent = parent;
        this.price = price;
    }

    @Override
    public void onClick(View v) {

        SubscriptionManager manager = SubscriptionManager.getInstance(this.parent.parent.presenter.activity);

        PurchaseResultCallback callback = new PurchaseResultCallback(this);
        manager.runWithSetup(callback, new PurchaseSetupTask(manager, callback));
    }
}
