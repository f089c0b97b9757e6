/*
 * Reacts to the check of whether the user holds a valid automatic-backups subscription, using the
 * dialog and BackupFragment2 it is given. With a valid subscription it closes the dialog and turns
 * automatic backups on. Otherwise it turns the dialog into a subscribe prompt and passes the
 * product price to an AutoBackupsSubscribeCallback. onResult closes the dialog and turns backups
 * off.
 */
package app.core;

import com.ixratra.ixratra.R;

final class AutoBackupsPurchaseCallback extends SubscriptionManager.BooleanCallback {

    final BackupFragment2 presenter;
    final MessageDialog dialog;

    AutoBackupsPurchaseCallback(BackupFragment2 controller, MessageDialog dialog) {
        this.presenter = controller;
        this.dialog = dialog;
    }

    @Override
    public void onValue(Boolean validSubscription) {
        if (!validSubscription) {

            String description = this.presenter.getContext().getString(R.string.dialog_purchase_auto_backups_description_subscribe);
            this.dialog.descriptionView.setText(description);

            // The user may close the dialog from now on
            this.dialog.setCancelable(true);

            SubscriptionManager manager = SubscriptionManager.getInstance(this.presenter.activity);

            AutoBackupsSubscribeCallback callback = new AutoBackupsSubscribeCallback(this);
            if (manager.inventory != null) {

                // With inventory already loaded, the price is read at once, and a missing entry is
                // passed on as null, which the subscribe callback treats as an unknown error.
                ProductDetails details = (ProductDetails) manager.inventory.groups.get("com.ixratra.automaticbackups.v1");
                if (details == null) {

                    callback.onValue(null);
                    return;
                }

                callback.onValue(details.price);
                return;
            }

            // Without inventory, setup has to run first, and BackupCheckTask then delivers the
            // price to the same callback.
            manager.runWithSetup(callback, new BackupCheckTask(manager, callback));
        } else {

            this.dialog.dismiss();
            this.presenter.setAutomaticBackupsEnabled(true);
            this.presenter.refreshAutomaticBackupsDate(true);
        }
    }

    @Override
    public void onResult(boolean success, String message) {
        this.dialog.dismiss();
        this.presenter.setAutomaticBackupsEnabled(false);
    }
}
