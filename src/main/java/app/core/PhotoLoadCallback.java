/*
 * Handles the image returned by the Twitter login that PhotoDialogListener starts. A bitmap is
 * encoded as a Base64 JPEG and passed, with the still-open wait dialog, to the profile's photo
 * note dialog. Otherwise the wait dialog closes, and an error is shown unless the user cancelled.
 */
package app.core;

import android.graphics.Bitmap;

final class PhotoLoadCallback extends TwitterHelper.ImageResultCallback {
    private MessageDialog dialog;
    private PhotoDialogListener listener;

    PhotoLoadCallback(PhotoDialogListener photoDialogListener, MessageDialog messageDialog) {
        this.listener = photoDialogListener;
        this.dialog = messageDialog;
    }

    @Override
    public final void onResult(boolean hadNetworkError, boolean cancelled, Bitmap result) {
        // A non-null bitmap is used even if an error flag is set. A network error is checked
        // before cancellation, and -1 is reported when no flag explains the missing image.
        if (result != null) {
            this.listener.owner.showPhotoNoteDialog(PhotoLoader.encodeJpegBase64(result), this.dialog);
        } else if (hadNetworkError) {
            this.dialog.dismiss();
            MessageDialog.showNetworkError(this.listener.owner.activity);
        } else if (cancelled) {
            this.dialog.dismiss();
        } else {
            this.dialog.dismiss();
            MessageDialog.showUnknownError(this.listener.owner.activity, -1);
        }
    }
}
