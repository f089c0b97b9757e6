/*
 * Acts on the profile photo dialog by item index. Index 0 opens an image picker, 1 and 2 log in
 * through Twitter or Facebook behind a working dialog, 3 launches the camera, 4 removes the photo
 * when removal is allowed, and anything else just dismisses. The network choices pass their wait
 * dialog to a result callback. Camera capture stores its start time, and possibly a pre-created
 * MediaStore URI, on the fragment's PhotoPicker.
 */
package app.core;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import com.ixratra.ixratra.R;

import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

final class PhotoDialogListener implements DialogInterface.OnClickListener {
    /**
     * Package-visible so that the result callbacks can reach the fragment and its activity.
     */
    final ProfileFragment owner;
    /**
     * When false, index 4 falls through to the final branch, which only dismisses the dialog.
     */
    private boolean removable;

    PhotoDialogListener(ProfileFragment settings, boolean allowRemove) {
        this.owner = settings;
        this.removable = allowRemove;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // ACTION_OPEN_DOCUMENT only exists from KitKat on, so older devices use
            // ACTION_GET_CONTENT. Both paths use request code 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                this.owner.startActivityForResult(intent, 1);
                return;
            }
            Intent intent2 = new Intent();
            intent2.setType("image/*");
            intent2.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent2.addCategory(Intent.CATEGORY_OPENABLE);
            this.owner.startActivityForResult(intent2, 1);
        } else if (which == 1) {
            // The working indicator stays up during the Twitter login. PhotoLoadCallback either
            // dismisses this dialog or hands it on to the photo note dialog.
            MessageDialog waitDialog = new MessageDialog(this.owner.activity, R.string.dialog_change_photo_title, R.string.dialog_change_photo_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            waitDialog.show();
            TwitterHelper.getInstance(this.owner.activity).login(new PhotoLoadCallback(this, waitDialog));
        } else if (which == 2) {
            MessageDialog waitDialog2 = new MessageDialog(this.owner.activity, R.string.dialog_change_photo_title, R.string.dialog_change_photo_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            waitDialog2.show();
            // Same pattern as index 1, but with Facebook and ProfileImagePickCallback.
            FacebookClient.getInstance(this.owner.activity).login(new ProfileImagePickCallback(this, waitDialog2));
        } else if (which == 3) {
            PhotoPicker photoPicker = this.owner.photoPicker;
            try {
                String manuLowerCase = Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
                String modelLowerCase = Build.MODEL.toLowerCase(Locale.ENGLISH);
                String typeLowerCase = Build.TYPE.toLowerCase(Locale.ENGLISH);
                String deviceLowerCase = Build.DEVICE.toLowerCase(Locale.ENGLISH);
                String buildNumberLowerCase = Build.ID.toLowerCase(Locale.ENGLISH);
                // Decide whether the capture intent gets an explicit MediaStore output URI
                boolean useTempPath = false;
                // Only Samsung and Sony devices are checked against the list below; any other
                // manufacturer always gets an explicit output URI. For example, a Samsung whose
                // model contains "galaxy nexus" gets the URI, while a Samsung matching no entry
                // keeps useTempPath false, and the intent then carries no EXTRA_OUTPUT.
                if (manuLowerCase.contains("samsung") || manuLowerCase.contains("sony")) {
                    if (manuLowerCase.contains("samsung") && modelLowerCase.contains("galaxy nexus")) {
                        useTempPath = true;
                    } else if (manuLowerCase.contains("samsung") && modelLowerCase.contains("gt-n7000") && buildNumberLowerCase.contains("imm76l")) {
                        useTempPath = true;
                    } else if (typeLowerCase.contains("userdebug") && deviceLowerCase.contains("ariesve")) {
                        useTempPath = true;
                    } else if (typeLowerCase.contains("userdebug") && deviceLowerCase.contains("crespo")) {
                        useTempPath = true;
                    } else if (manuLowerCase.contains("samsung") && modelLowerCase.contains("sgh-t999l")) {
                        useTempPath = true;
                    } else if (deviceLowerCase.contains("cooper")) {
                        useTempPath = true;
                    } else if (typeLowerCase.contains("userdebug") && deviceLowerCase.contains("t0lte")) {
                        useTempPath = true;
                    } else if (typeLowerCase.contains("userdebug") && deviceLowerCase.contains("kot49h")) {
                        useTempPath = true;
                    } else if (typeLowerCase.contains("userdebug") && deviceLowerCase.contains("t03g")) {
                        useTempPath = true;
                    } else if (typeLowerCase.contains("userdebug") && deviceLowerCase.contains("gt-i9100")) {
                        useTempPath = true;
                    }
                } else {
                    useTempPath = true;
                }
                // The start time is recorded whether or not an output URI is created.
                photoPicker.captureStartDate = new Date();
                Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (useTempPath) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(photoPicker.fileName);
                    // The millisecond timestamp makes each title distinct: fileName, then the
                    // current millis, then ".jpg".
                    sb.append(System.currentTimeMillis());
                    sb.append(".jpg");
                    String imageName = sb.toString();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.TITLE, imageName);
                    // The empty MediaStore row is created first so the camera has a URI to write
                    // into; cameraUri keeps it for the result handler.
                    photoPicker.cameraUri = photoPicker.host.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent3.putExtra(MediaStore.EXTRA_OUTPUT, photoPicker.cameraUri);
                }
                // The request code here is the picker's sourceType rather than 1, and the activity
                // is started from the picker's host.
                photoPicker.host.startActivityForResult(intent3, photoPicker.sourceType);
            } catch (Exception e) {
                // The capture is silently skipped if it cannot be started
            }
        } else if (which == 4 && this.removable) {
            MessageDialog waitDialog3 = new MessageDialog(this.owner.activity, R.string.dialog_remove_photo_title, R.string.dialog_remove_photo_description, EnumSet.of(MessageDialog.DialogFlag.SHOW_WORKING));
            waitDialog3.show();
            // Removal goes through BackupUploader, and PhotoRemoveCallback receives the wait
            // dialog.
            BackupUploader.getInstance(this.owner.activity).removePhoto(new PhotoRemoveCallback(this, waitDialog3));
        } else {
            // Reached for any index outside 0 to 4, and for index 4 when removal is not allowed.
            dialog.dismiss();
        }
    }
}
