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
      // The dialog is dismissed before access$3700 is called.
      this.dialog.dismiss();
      ProfileFragment.access$3700(this.owner.profileFragment, false);
   }
}
