/*
 * Shared client that either starts a background FacebookPictureTask with the stored access token,
 * or reports that login is needed and opens the OAuth dialog URL. getInstance rebinds the one
 * instance to the most recent activity on each call, and login then uses that activity for
 * preferences, resources and starting the view intent.
 */
package app.core;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

public final class FacebookClient {
   private static FacebookClient instance = null;
   public ActivityHost context;

   private FacebookClient() {
   }

   public static synchronized FacebookClient getInstance(ActivityHost activity) {
      if(instance == null) {
         instance = new FacebookClient();
      }

      // Replaced on every call, so login uses whichever activity was passed last.
      instance.context = activity;
      return instance;
   }

   public final void login(PhotoCallback callback) {
      String token = PreferenceManager.getDefaultSharedPreferences(this.context).getString("PREFERENCE_FACEBOOK_ACCESS_TOKEN", null);
      // With no stored token, the callback first gets networkError false, loginRequired true and
      // no photo, and only then is the login page opened.
      if(token == null) {
         callback.onPhotoResult(false, true, null);
         // The facebook_dialog_url string resource, followed by an OAuth path that asks for a
         // token response.
         Uri loginUri = Uri.parse(this.context.getString(com.ixratra.ixratra.R.string.facebook_dialog_url) + "v2.2/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&redirect_uri=ms-app://s-1-15-2-1999999999-9999999999-9999999999-9999999999-9999999999-9999999999-9999999999&response_type=token");
         Intent intent = new Intent(Intent.ACTION_VIEW, loginUri);
         this.context.startActivity(intent);
      } else {
         // Runs on a new thread, so login returns without waiting for the picture request.
         new Thread(new FacebookPictureTask(this, token, callback)).start();
      }
   }

   public abstract static class PhotoCallback {
      public abstract void onPhotoResult(boolean networkError, boolean loginRequired, Bitmap photo);
   }
}
