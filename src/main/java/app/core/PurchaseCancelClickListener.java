package app.core;

import android.view.View;

/**
 * Declines the automatic-backups subscription offer: closes the dialog and leaves automatic
 * backups off.
 */
final class PurchaseCancelClickListener implements View.OnClickListener {
    private AutoBackupsSubscribeCallback parent;

    PurchaseCancelClickListener(AutoBackupsSubscribeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // Both the dialog and the presenter belong to the subscribe callback's own parent.
        parent.parent.dialog.dismiss();
        parent.parent.presenter.setAutomaticBackupsEnabled(false);
    }
}
