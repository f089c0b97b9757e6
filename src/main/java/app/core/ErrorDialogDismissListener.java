/*
 * Click handler for the OK button of the error dialog built in BackupRecoveryCallback.onResult; a
 * click only dismisses that dialog.
 */
package app.core;

import android.view.View;

final class ErrorDialogDismissListener implements View.OnClickListener {
    private MessageDialog dialog;
    private BackupRecoveryCallback owner;

    ErrorDialogDismissListener(BackupRecoveryCallback owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
