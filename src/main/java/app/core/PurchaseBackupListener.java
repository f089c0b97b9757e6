/*
 * Handles the outcome of buying one backup item from the BackupCache list. When onPair's first
 * flag is true, it stamps the item's key with the current time, refreshes the list, saves the
 * purchase through BackupUploader and shows a confirmation dialog; when it is false, a generic
 * error appears unless the second flag is true. onResult does nothing when its flag is true;
 * otherwise it shows the returned message in a cancelable error dialog, or a generic error when
 * that message is empty.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;

import com.ixratra.ixratra.R;

import java.util.Date;
import java.util.EnumSet;

public final class PurchaseBackupListener extends SubscriptionManager.PairCallback {

    final BackupCache adapter;
    final BackupData item;

    PurchaseBackupListener(BackupCache backupcache, BackupData backupdata) {
        super();
        adapter = backupcache;
        item = backupdata;
    }

    @Override
    public final void onPair(boolean flag, boolean flag1) {
        if (!flag) {
            if (!flag1)
                MessageDialog.showUnknownError(adapter.getContext(), -1);
            return;
        } else {
            Date date = new Date();
            adapter.lastShownTimes.put(item.key, Long.valueOf(date.getTime()));
            adapter.notifyDataSetChanged();
            // The purchase is saved only when the cache has a selected key, while the confirmation
            // dialog appears either way.
            if (adapter.selectedKey != null)
                BackupUploader.getInstance(adapter.getContext()).savePurchase(SubscriptionManager.getInstance((Activity)adapter.getContext()).productIdFor(item), SubscriptionManager.StateKind.MODE_ONE, adapter.selectedKey, item, new PurchaseBackupCallback(this));
            MessageDialog messagedialog = new MessageDialog(adapter.getContext(), R.string.txtBackupPurchasedTitle, R.string.txtBackupPurchasedDescription, R.string.btnBackupPurchased);
            messagedialog.okButton.setOnClickListener(new PurchaseOkListener(this, messagedialog));
            messagedialog.show();
            return;
        }
    }

    @Override
    public final void onResult(boolean flag, String s) {
        if (!flag) {
            if (TextUtils.isEmpty(s)) {
                MessageDialog.showUnknownError(adapter.getContext(), -1);
                return;
            } else {
                MessageDialog messagedialog = new MessageDialog(adapter.getContext(), adapter.getContext().getString(R.string.txtPurchaseBackupErrorTitle), s, adapter.getContext().getString(R.string.dialog_default_btn_ok), EnumSet.of(MessageDialog.DialogFlag.CANCELABLE));
                messagedialog.okButton.setOnClickListener(new PurchaseErrorOkListener(this, messagedialog));
                messagedialog.show();
                return;
            }
        } else {
            return;
        }
    }

}
