/*
 * OK-button handler for a purchase error dialog raised by PurchaseBackupListener; a click simply
 * dismisses the dialog.
 */
package app.core;

import android.view.View;

final class PurchaseErrorOkListener implements View.OnClickListener {
    private MessageDialog dialog;
    private PurchaseBackupListener owner;

    PurchaseErrorOkListener(PurchaseBackupListener owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
