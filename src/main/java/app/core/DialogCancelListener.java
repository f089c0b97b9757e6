package app.core;

/**
 * Default cancel button of PurchaseBackupDialog: closes the dialog.
 */
final class DialogCancelListener extends DialogOkListener {
    /**
     * Behaves exactly like the OK listener; only the type differs.
     */
    DialogCancelListener(PurchaseBackupDialog dialog) {
        super(dialog);
    }
}
