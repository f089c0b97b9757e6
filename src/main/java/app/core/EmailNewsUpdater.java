/*
 * Runnable that fills a ContactPhotoLoader's views for an email-change news item. It appends the
 * email-change suffix string to a non-empty name, sets a non-null photo, and shows the action
 * button when the host has a contact URI. An empty name or a null photo leaves that view as it
 * was. Any exception is swallowed, so a failure silently skips the remaining updates.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.ixratra.ixratra.R;

final class EmailNewsUpdater implements Runnable {

    private ContactPhotoLoader holder;
    private String name;
    private Bitmap photo;

    EmailNewsUpdater(ContactPhotoLoader holder, String name, Bitmap photo) {
        this.holder = holder;
        this.name = name;
        this.photo = photo;
    }

    public void run() {
        try {
            if (!TextUtils.isEmpty(this.name)) {

                this.holder.nameView.setText(this.name + this.holder.host.getContext().getString(R.string.txtNewsChangeEmailPostName));
            }

            if (this.photo != null) {
                this.holder.photoView.setImageBitmap(this.photo);
            }

            // The action button is only made visible when the host has a contact URI; it is never
            // hidden here.
            if (this.holder.host.contactUri != null) {
                this.holder.actionButton.setVisibility(View.VISIBLE);
            }

        }
        catch (Exception e) {}
    }
}
