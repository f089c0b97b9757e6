/*
 * Close button handler that opens MainActivity from the host's activity and then finishes that
 * activity, which leaves the new screen in its place.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.ixratra.main.MainActivity;

final class CancellationCloseListener implements View.OnClickListener {
   private ProfileFetchCallback host;

   CancellationCloseListener(ProfileFetchCallback host) {
      this.host = host;
   }

   @Override
   public final void onClick(View view) {
      Intent intent = new Intent(this.host.activity, MainActivity.class);
      this.host.activity.startActivity(intent);
      this.host.activity.finish();
   }
}
