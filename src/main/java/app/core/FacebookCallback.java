package app.core;

import android.graphics.Bitmap;

/**
 * Result of the Facebook photo import started after the login redirect: a picture goes on to the
 * note dialog, otherwise the working dialog closes with the matching error (as
 * ProfileImagePickCallback, but holding the fragment itself).
 */
final class FacebookCallback extends FacebookClient.PhotoCallback {
    private ProfileFragment fragment;
    private MessageDialog working;

    FacebookCallback(ProfileFragment fragment, MessageDialog working) {
        this.fragment = fragment;
        this.working = working;
    }

    @Override
    public void onPhotoResult(boolean networkError, boolean cancelled, Bitmap photo) {
        // With a picture, the working dialog stays open and goes on to the note dialog.
        if (photo != null) {
            fragment.showPhotoNoteDialog(PhotoLoader.encodeJpegBase64(photo), working);
            return;
        }
        working.dismiss();
        if (networkError) {
            MessageDialog.showNetworkError(fragment.activity);
        } else if (!cancelled) {
            MessageDialog.showUnknownError(fragment.activity, -1);
        }
    }
}
