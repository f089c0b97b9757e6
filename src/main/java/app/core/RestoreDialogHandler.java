/*
 * Handles the verify result after sign-up. It dismisses the controller's progress dialog, then
 * either shows InviteFragment or shows an error dialog whose OK button gets a
 * RestartClickListener.
 */
package app.core;

import com.parse.ParseException;
import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

final class RestoreDialogHandler extends UserSession.VerifyCallback {
   final SignUpResultCallback controller;

   RestoreDialogHandler(SignUpResultCallback controller) {
      this.controller = controller;
   }

   @Override
   public final void onVerifyResult(boolean networkError, boolean rejected, boolean expired, ParseException e) {
      // Dismissed first, on both paths, so the progress dialog never stays above the next fragment
      // or the error dialog.
      this.controller.progressDialog.dismiss();
      // Only the exception decides the outcome: a null e counts as success.
      if(e == null) {
         ((FragmentHostActivity)this.controller.host.activity).showFragment(InviteFragment.newInstance(MainActivity.ACTION_AFTER_SIGN_UP), true, true);
      } else {
         MessageDialog errorDialog = new MessageDialog(this.controller.host.activity, R.string.dialog_validate_phone_error_logging_in_title, R.string.dialog_validate_phone_error_logging_in_description, 0);
         errorDialog.okButton.setOnClickListener(new RestartClickListener(this, errorDialog));
         errorDialog.show();
      }
   }
}
