/*
 * Handles the result of sending the verification email for ResendVerifyListener. On success it
 * closes the message dialog. On any failure it makes the dialog cancelable again, brings back its
 * buttons, hides the progress bar, and shows a network or unknown error message.
 */
package app.core;

import android.view.View;

import com.parse.ParseException;

public final class ValidationErrorCallback extends UserSession.SimpleCallback {
   private ResendVerifyListener owner;

   ValidationErrorCallback(ResendVerifyListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onSimpleResult(boolean networkError, ParseException e) {
      if(e == null) {
         this.owner.dialog.dismiss();
      } else if(networkError) {
         this.owner.dialog.setCancelable(true);
         this.owner.dialog.setCanceledOnTouchOutside(true);
         this.owner.dialog.okButton.setVisibility(View.VISIBLE);
         this.owner.dialog.cancelButton.setVisibility(View.VISIBLE);
         this.owner.dialog.workingProgress.setVisibility(View.GONE);
         MessageDialog.showNetworkError(this.owner.owner.profileFragment.activity);
      } else {
         this.owner.dialog.setCancelable(true);
         this.owner.dialog.setCanceledOnTouchOutside(true);
         this.owner.dialog.okButton.setVisibility(View.VISIBLE);
         this.owner.dialog.cancelButton.setVisibility(View.VISIBLE);
         this.owner.dialog.workingProgress.setVisibility(View.GONE);
         // The Parse error code is passed on for the unknown-error message.
         MessageDialog.showUnknownError(this.owner.owner.profileFragment.activity, e.getCode());
      }

   }
}
