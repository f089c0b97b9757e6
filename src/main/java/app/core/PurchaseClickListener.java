package app.core;

/**
 * Default purchase button of PurchaseBackupDialog: closes the dialog.
 */
final class PurchaseClickListener extends DialogOkListener {
    /**
     * Adds nothing to DialogOkListener; the subclass only names this button's role.
     */
    PurchaseClickListener(PurchaseBackupDialog dialog) {
        super(dialog);
    }
}
