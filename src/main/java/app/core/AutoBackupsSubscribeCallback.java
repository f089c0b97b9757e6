/*
 * Receives the automatic-backups price and turns the parent's dialog into a purchase offer: the
 * progress view is hidden, the OK button is labelled with the price, and the OK and cancel buttons
 * get purchase and cancel listeners. An empty or null price disables backups, shows an unknown
 * error and closes the dialog. onResult always closes the dialog and disables backups, then
 * reports any failure.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class AutoBackupsSubscribeCallback extends SubscriptionManager.StringCallback {

    final AutoBackupsPurchaseCallback parent;

    AutoBackupsSubscribeCallback(AutoBackupsPurchaseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(String productPrice) {
        if (TextUtils.isEmpty(productPrice)) {
            this.parent.presenter.setAutomaticBackupsEnabled(false);
            MessageDialog.showUnknownError(this.parent.presenter.activity, -1);
            this.parent.dialog.dismiss();
            return;
        }

        // The label is the pre string, the price and the post string joined with no separators, so
        // a price of 1.99 sits directly between the two resource texts.
        String buttonText = this.parent.presenter.getContext().getString(R.string.dialog_purchase_auto_backups_btn_purchase_pre) + productPrice + this.parent.presenter.getContext().getString(R.string.dialog_purchase_auto_backups_btn_purchase_post);

        this.parent.dialog.workingProgress.setVisibility(View.GONE);

        // Show subscribe button
        this.parent.dialog.cancelButton.setVisibility(View.VISIBLE);
        this.parent.dialog.okButton.setVisibility(View.VISIBLE);
        this.parent.dialog.okButton.setText(buttonText);
        // The listener keeps this callback and the price so the purchase flow can reach the dialog
        // and the fragment.
        this.parent.dialog.okButton.setOnClickListener(new ProductPurchaseClickListener(this, productPrice));
        this.parent.dialog.cancelButton.setOnClickListener(new PurchaseCancelClickListener(this));
    }

    @Override
    public void onResult(boolean success, String message) {
        this.parent.dialog.dismiss();
        this.parent.presenter.setAutomaticBackupsEnabled(false);
        // Backups are switched off before this check, so even a successful result leaves them
        // disabled here.
        if (!success) {

            if (TextUtils.isEmpty(message)) {
                MessageDialog.showUnknownError(this.parent.presenter.activity, -1);
                return;
            }

            // A non-empty message becomes the body of a cancelable dialog under the generic
            // unknown-error title, and its OK button dismisses it through DismissClickListener2.
            MessageDialog errorDialog = new MessageDialog(this.parent.presenter.activity, this.parent.presenter.activity.getString(R.string.dialog_default_unknown_error_title), message, this.parent.presenter.activity.getString(R.string.dialog_default_btn_ok), EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
            errorDialog.okButton.setOnClickListener(new DismissClickListener2(this, errorDialog));
            errorDialog.show();
        }
    }
}
