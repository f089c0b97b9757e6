/*
 * Fills in a purchase dialog once a value arrives and reports how the purchase ended. onValue
 * shows the buttons, appends the value to the OK label and attaches the click and dismiss
 * listeners; it hides the subscription button when the owner has no subscription name. onResult
 * closes the dialog and, on failure, shows the given error or a generic one.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class BackupPurchaseCallback extends SubscriptionManager.TextCallback
{
	final BackupCache owner;
	final PurchaseBackupDialog view;
	final BackupData backupData;

	BackupPurchaseCallback(BackupCache listAdapter, PurchaseBackupDialog dialog, BackupData backup)
	{
		owner = listAdapter;
		view = dialog;
		backupData = backup;
	}

	@Override
	public final void onValue(String value)
	{
		if (!TextUtils.isEmpty(value)) {
			// The value is kept on the owner as its selected key before the label uses it. An
			// empty value raises the generic error instead and leaves the dialog's widgets as they
			// were.
			owner.selectedKey = value;
			String buttonLabel = owner.getContext().getString(R.string.btnPurchaseBackup) + value;

			view.progressBar.setVisibility(View.GONE);
			view.cancelButton.setVisibility(View.VISIBLE);
			view.okButton.setVisibility(View.VISIBLE);
			view.purchaseButton.setVisibility(View.VISIBLE);
			view.purchaseDescriptionView.setVisibility(View.VISIBLE);
			view.okButton.setText(buttonLabel);

			// Both listeners get the same timestamp, taken when the buttons became visible.
			final long shownAt = System.currentTimeMillis();
			view.okButton.setOnClickListener(new BuyBackupClickListener(this, shownAt));
			view.setOnDismissListener(new BuyBackupDismissListener(this, shownAt));

			if (owner.subscriptionName == null || owner.subscriptionName.isEmpty()) {
				view.purchaseButton.setVisibility(View.GONE);
			}
			else {
				view.okButton.setBackgroundColor(owner.getContext().getResources().getColor(android.R.color.transparent));
				view.okButton.setTextColor(owner.getContext().getResources().getColor(R.color.primary));

				view.purchaseButton.setOnClickListener(new PurchaseSubscriptionClickListener(this, shownAt));
			}
		}
		else {
			MessageDialog.showUnknownError(owner.getContext(), -1);
		}
	}

	@Override
	public final void onResult(boolean success, String errorMessage)
	{
		// The dialog closes on success and on failure alike.
		view.dismiss();
		if (!success) {
			if (!TextUtils.isEmpty(errorMessage)) {
				final MessageDialog errorDialog = new MessageDialog(owner.getContext(), owner.getContext().getString(R.string.dialog_default_unknown_error_title), errorMessage, owner.getContext().getString(R.string.dialog_default_btn_ok), EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));				
				errorDialog.okButton.setOnClickListener(new DismissClickListener(this, errorDialog));
				errorDialog.show();
			}
			else {
				MessageDialog.showUnknownError(owner.getContext(), -1);
			}
		}
	}
}
