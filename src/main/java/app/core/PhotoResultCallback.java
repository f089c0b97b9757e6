/*
 * Handles the Twitter image result after login: a bitmap is encoded as base64 JPEG and passed to
 * the profile's photo note dialog, and any failure dismisses the working dialog.
 */
package app.core;

import android.graphics.Bitmap;

final class PhotoResultCallback extends TwitterHelper.ImageResultCallback {

    private ValidationDialogCallback dialogOwner;

    PhotoResultCallback(ValidationDialogCallback dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public final void onResult(boolean networkError, boolean authError, Bitmap imageBitmap) {
        // A bitmap wins over the error flags. Without one, a network error and an unknown error
        // each show a message, while an auth error only dismisses the dialog.
        if (imageBitmap != null) {
            final String imageBase64 = PhotoLoader.encodeJpegBase64(imageBitmap);
            dialogOwner.outer.showPhotoNoteDialog(imageBase64, dialogOwner.dialog);
        } else if (networkError) {
            dialogOwner.dialog.dismiss();
            MessageDialog.showNetworkError(dialogOwner.outer.getActivity());
        } else if (authError) {
            dialogOwner.dialog.dismiss();
        } else {
            dialogOwner.dialog.dismiss();
            MessageDialog.showUnknownError(dialogOwner.outer.getActivity(), -1);
        }
    }
}
