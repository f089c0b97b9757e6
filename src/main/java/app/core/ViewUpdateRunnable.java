/*
 * Applies a loaded contact name and photo to a ContactPhotoLoader's views and shows its action
 * button when the host has a contact URI. As a Runnable, the update happens on whichever thread it
 * is posted to.
 */
package app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

final class ViewUpdateRunnable
    implements Runnable
  {
  private ContactPhotoLoader holder;
  private String name;
  private Bitmap photo;

  ViewUpdateRunnable(ContactPhotoLoader viewHolderReference,
                     String nameString,
                     Bitmap photoBitmap)
    {
    super();

    holder = viewHolderReference;
    name = nameString;
    photo = photoBitmap;
    }

  @Override
    public final void run()
    {
    // Any exception, such as a missing view, is swallowed, so a partial update stops quietly.
    try
      {
      // A null or empty name leaves the previous text in place.
      if (!TextUtils.isEmpty(name))
        holder.nameView.setText(name);

      if (photo != null)
        holder.photoView.setImageBitmap(photo);

      if (holder.host.contactUri != null)
        holder.actionButton.setVisibility(View.VISIBLE);
      }
    catch (Exception exception)
      {
      // ignored
      }
    }
  }
