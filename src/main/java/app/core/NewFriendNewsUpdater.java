package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ixratra.ixratra.R;

/**
 * Main-thread step for new-friend items: shows the contact name with a suffix string and the
 * photo. The action button appears only once a contact URI exists.
 */
final class NewFriendNewsUpdater implements Runnable {
    private ContactPhotoLoader parent;
    private String name;
    private Bitmap photo;

    NewFriendNewsUpdater(ContactPhotoLoader parent, String name, Bitmap photo) {
        this.parent = parent;
        this.name = name;
        this.photo = photo;
    }

    @Override
    public final void run() {
        // An exception while setting the views is swallowed, so a failure skips the remaining
        // updates without reaching the caller.
        try {
            // An empty or null name leaves the current text untouched rather than showing only the
            // suffix.
            if (!TextUtils.isEmpty(name))
                parent.nameView.setText(name + parent.host.getActivity().getString(R.string.txtNewsNewFriendPostName));
            // A null photo keeps the current image.
            if (photo != null)
                parent.photoView.setImageBitmap(photo);
            // The button is never hidden here; a missing URI leaves its visibility as it was.
            if (parent.host.contactUri != null)
                parent.actionButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }
}
