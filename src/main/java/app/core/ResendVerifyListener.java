/*
 * Click handler that puts the message dialog into a working state (not cancelable, buttons hidden,
 * progress shown) and asks UserSession to send the verification email; ValidationErrorCallback
 * then closes or restores the dialog.
 */
package app.core;

import android.view.View;

final class ResendVerifyListener implements View.OnClickListener {
   /**
    * ValidationErrorCallback reads these to reach the dialog and the profile fragment.
    */
   final EmailVerificationCallback owner;
   final MessageDialog dialog;

   ResendVerifyListener(EmailVerificationCallback owner, MessageDialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.setCancelable(false);
      this.dialog.setCanceledOnTouchOutside(false);
      this.dialog.okButton.setVisibility(View.GONE);
      this.dialog.cancelButton.setVisibility(View.GONE);
      this.dialog.workingProgress.setVisibility(View.VISIBLE);
      UserSession.getInstance(this.owner.profileFragment.activity).sendVerificationEmail(new ValidationErrorCallback(this));
   }
}
