/*
 * Handles the Twitter status check for a profile photo. An auth error starts a login whose image
 * result goes to PhotoResultCallback, which reuses this dialog. Other outcomes dismiss the dialog
 * and show an error.
 */
package app.core;

public final class ValidationDialogCallback extends TwitterHelper.StatusCallback {

    final ProfileFragment outer;
    final MessageDialog dialog;

    ValidationDialogCallback(ProfileFragment outer, MessageDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(boolean networkError, boolean authError) {
        // On an auth error the dialog stays open, because PhotoResultCallback later dismisses it
        // or passes it on.
        if (authError) {
            TwitterHelper.getInstance(outer.activity).login(new PhotoResultCallback(this));
        } else if (networkError) {
            dialog.dismiss();
            MessageDialog.showNetworkError(outer.getActivity());
        } else {
            dialog.dismiss();
            MessageDialog.showUnknownError(outer.getActivity(), -1);
        }
    }
}
