/*
 * Click handler for a message dialog button: it closes that dialog, then asks the owner's profile
 * fragment to show the email dialog, passing false.
 */
package app.core;

import android.view.View;

final class ChangeEmailListener implements View.OnClickListener {
   private EmailVerificationCallback owner;
   private MessageDialog dialog;

   ChangeEmailListener(EmailVerificationCallback owner, MessageDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // The dialog is dismissed before the email dialog opens.
      this.dialog.dismiss();
      this.owner.profileFragment.showEmailDialog(false);
   }
}
