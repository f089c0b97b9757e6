package app.core;

import android.view.View;

/**
 * Default OK button of PurchaseBackupDialog: closes the dialog.
 */
class DialogOkListener implements View.OnClickListener {
    private PurchaseBackupDialog dialog;

    DialogOkListener(PurchaseBackupDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Not final, because DialogCancelListener inherits this dismiss.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
