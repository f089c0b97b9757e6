package app.core;

import android.view.View;

/**
 * Default purchase button of PurchaseBackupDialog: closes the dialog.
 */
final class PurchaseClickListener implements View.OnClickListener {
    private PurchaseBackupDialog dialog;

    PurchaseClickListener(PurchaseBackupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
