/*
 * Background step that loads the photo for the profile's photo URL, encodes it with
 * encodeJpegBase64, stores it with its URL in preferences, and then posts a
 * PropagatePhotoDialogRunnable to the main thread.
 */
package app.core;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

final class ProfilePhotoSaveRunnable implements Runnable {
   final ProfileFetchCallback owner;

   private SharedPreferences.Editor editor;
   private ProfileData profile;

   ProfilePhotoSaveRunnable(ProfileFetchCallback owner, ProfileData profile, SharedPreferences.Editor editor) {
      this.owner = owner;
      this.profile = profile;
      this.editor = editor;
   }

   @Override
   public final void run() {
      Bitmap photo = PhotoLoader.loadCachedPhoto(this.owner.activity, this.profile.photoUrl, false, null);
      // If no photo is obtained, nothing is saved and nothing is posted.
      if(photo != null) {
         String encoded = PhotoLoader.encodeJpegBase64(photo);
         this.editor.putString("PREFERENCE_PROFILE_PHOTO", encoded);
         this.editor.putString("PREFERENCE_PROFILE_PHOTO_URL", this.profile.photoUrl);
         // apply updates the in-memory preferences at once and writes to disk later, so the values
         // are readable before the posted runnable runs.
         this.editor.apply();
         // A handler on the main looper makes the follow-up run on the UI thread, whatever thread
         // runs this.
         new Handler(Looper.getMainLooper()).post(new PropagatePhotoDialogRunnable(this));
      }

   }
}
