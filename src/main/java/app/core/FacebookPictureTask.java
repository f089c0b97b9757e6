package app.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the Facebook profile picture and hands the result to the main thread. Blocking: run it off
 * the main thread.
 */
final class FacebookPictureTask implements Runnable {
   final FacebookClient owner;
   final FacebookClient.PhotoCallback callback;
   private String token;

   FacebookPictureTask(FacebookClient owner, String token, FacebookClient.PhotoCallback callback) {
      this.owner = owner;
      this.token = token;
      this.callback = callback;
   }

   @Override
   public final void run() {
      // The flag is shared between the loader and the main-thread runnable, which reads it after
      // the load finishes.
      AtomicBoolean networkError = new AtomicBoolean(false);
      // Asks the graph for a 512 × 512 picture with the given token in the query.
      String url = this.owner.context.getString(com.ixratra.ixratra.R.string.facebook_graph_url) + "v2.2/me/picture?redirect=true&width=512&height=512&access_token=" + this.token;
      // Asks for a 512×512 picture. The bitmap, which may be null, is posted to the main looper
      // together with the flag.
      Bitmap photo = PhotoLoader.loadSquareBitmap(this.owner.context, Uri.parse(url), 0, networkError);
      // The result is always delivered on the main thread, whatever thread ran this task.
      new Handler(Looper.getMainLooper()).post(new FacebookPictureResultRunnable(this, networkError, photo));
   }
}
