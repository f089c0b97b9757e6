package app.core;

import android.graphics.Bitmap;

/**
 * Handles the result of picking a profile photo through FacebookClient. A returned bitmap is
 * JPEG-encoded to Base64 and passed, with the still-open dialog, to the owner's photo-note dialog.
 * Without a bitmap the dialog is closed, and a network error wins over cancellation.
 */
final class ProfileImagePickCallback extends FacebookClient.PhotoCallback {

    private PhotoDialogListener host;
    private MessageDialog dialog;

    ProfileImagePickCallback(PhotoDialogListener host, MessageDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onPhotoResult(boolean networkError, boolean pickingCanceled, Bitmap result) {
        if (result != null) {
            String userPhoto = PhotoLoader.encodeJpegBase64(result);
            host.owner.showPhotoNoteDialog(userPhoto, this.dialog);
            return;
        }

        if (networkError) {
            this.dialog.dismiss();
            MessageDialog.showNetworkError(this.host.owner.activity);
            return;
        }

        if (pickingCanceled) {
            this.dialog.dismiss();
            return;
        }

        // Reached only with no bitmap and neither flag set, which is reported as an unknown error.
        this.dialog.dismiss();
        MessageDialog.showUnknownError(this.host.owner.activity, -1);
    }
}
