/*
 * Dismisses the photo prompt dialog and opens the profile screen. It passes CHANGE_PHOTO_DIALOG as
 * the dialog trigger when the constructor flag is true, and CHANGING_CURRENT_PHOTO_DIALOG
 * otherwise. Both branches call showFragment with false, false.
 */
package app.core;

import android.view.View;

import com.ixratra.main.MainActivity;

final class PhotoDialogClickListener implements View.OnClickListener {
    private boolean isPhotoDialog;
    private PhotoPromptDialog dialog;
    private MainActivity activity;

    PhotoDialogClickListener(PhotoPromptDialog dialog, boolean isPhotoDialog, MainActivity activity) {
        this.dialog = dialog;
        this.isPhotoDialog = isPhotoDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (isPhotoDialog) {
            activity.showFragment(ProfileFragment.newInstance(ProfileFragment.PhotoDialogTrigger.CHANGE_PHOTO_DIALOG), false, false);
            return;
        }
        activity.showFragment(ProfileFragment.newInstance(ProfileFragment.PhotoDialogTrigger.CHANGING_CURRENT_PHOTO_DIALOG), false, false);
    }
}
