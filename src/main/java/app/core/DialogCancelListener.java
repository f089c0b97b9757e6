package app.core;

import android.view.View;

/**
 * Default cancel button of PurchaseBackupDialog: closes the dialog.
 */
final class DialogCancelListener implements View.OnClickListener {
    private PurchaseBackupDialog dialog;

    DialogCancelListener(PurchaseBackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
