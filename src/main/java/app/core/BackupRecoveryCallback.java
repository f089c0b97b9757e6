/*
 * Reacts to subscription flags and purchase results for a pending backup recovery held by a
 * BackupCache. When the payment has expired, it records the purchase, logs an event and shows a
 * confirmation dialog whose button starts the recovery. When a recovery subscription is still
 * active, it only clears the pending state and refreshes the fragment. A failed result shows an
 * error dialog.
 */
package app.core;

import android.text.TextUtils;

import com.ixratra.ixratra.R;

import java.util.EnumSet;

public final class BackupRecoveryCallback extends SubscriptionManager.FlagsCallback {
    /**
     * The listeners and callbacks created here reach the fragment and the backup key through these
     * two fields.
     */
    final BackupCache fragment;
    final BackupData callback;

    BackupRecoveryCallback(final BackupCache fragment, final BackupData callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onFlags(boolean paymentExpired, boolean isRecoverySubscription) {
        if (paymentExpired) {
            // Saves the pending product under MODE_THREE; when the save reports back,
            // BackupSubscriptionCallback clears the pending recovery and refreshes the fragment.
            UserSession.getInstance(fragment.getContext()).savePurchase(fragment.pendingProductId,
                    SubscriptionManager.StateKind.MODE_THREE, fragment.subscriptionName, null,
                    new BackupSubscriptionCallback(this));

            UserSession.getInstance(fragment.getContext()).trackEvent(
                    UserSession.ViewId.backup_xPayRecoverySubscription);

            MessageDialog d = new MessageDialog(fragment.getContext(),
                    R.string.txtBackupRecoverySubscriptionPurchasedTitle,
                    R.string.txtBackupRecoverySubscriptionPurchasedDescription,
                    R.string.btnBackupPurchased
            );

            d.okButton.setOnClickListener(
                    new RecoveryConfirmListener(this, d)
            );

            d.show();
        }

        // Runs only while the payment is still valid; if both flags are false, onFlags does
        // nothing.
        if (!paymentExpired && isRecoverySubscription) {
            BackupCache.clearPendingRecovery(fragment);
            fragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(boolean success, String errorMsg) {
        if (!success) {
            // TextUtils.isEmpty treats both null and empty messages as missing, and these fall
            // back to the generic error with code -1.
            if (TextUtils.isEmpty(errorMsg)) {
                MessageDialog.showUnknownError(fragment.getContext(), -1);
            } else {
                MessageDialog d = new MessageDialog(
                        fragment.getContext(),
                        fragment.getContext().getString(
                                R.string.txtPurchaseBackupRecoverySubscriptionErrorTitle),
                        errorMsg,
                        fragment.getContext().getString(R.string.dialog_default_btn_ok),
                        EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));

                d.okButton.setOnClickListener(
                        new ErrorDialogDismissListener(this, d)
                );

                d.show();
            }
        }
    }
}
