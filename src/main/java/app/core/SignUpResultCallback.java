/*
 * Sorts a failed verification by its flags, in the order network, invalid code, email taken, and
 * then anything else. Each failure path dismisses the progress dialog before it shows its own
 * message. The unknown case passes along the Parse error code.
 */
package app.core;

import com.parse.ParseException;
import com.ixratra.ixratra.R;

import java.util.EnumSet;

/**
 * Handles the phone verification result. On success it starts the restore with the same phone and
 * password, leaving the progress dialog open for RestoreDialogHandler.
 */
public final class SignUpResultCallback extends BackupUploader.RestoreVerifyCallback {
   final ValidatePhoneFragment host;
   final MessageDialog progressDialog;

   SignUpResultCallback(ValidatePhoneFragment host, MessageDialog progressDialog) {
      this.host = host;
      this.progressDialog = progressDialog;
   }

   @Override
   public final void onRestoreVerifyResult(boolean networkError, boolean invalidCode, boolean emailTaken, ParseException error) {
      // On success the flags are ignored.
      if(error == null) {
         // Signs in with the host's stored E.164 phone number and password, so both must already
         // be filled in.
         BackupUploader.getInstance(this.host.activity).loginByPhone(this.host.e164Phone, this.host.password, new RestoreDialogHandler(this));
      } else if(networkError) {
         this.progressDialog.dismiss();
         MessageDialog.showNetworkError(this.host.activity);
      } else if(invalidCode) {
         this.progressDialog.dismiss();
         new MessageDialog(this.host.activity, R.string.dialog_validate_phone_error_validating_code_title, R.string.dialog_validate_phone_error_validating_code_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
      } else if(emailTaken) {
         this.progressDialog.dismiss();
         new MessageDialog(this.host.activity, R.string.dialog_validate_phone_error_email_taken_title, R.string.dialog_validate_phone_error_email_taken_description, 0, EnumSet.of(MessageDialog.DialogFlag.CANCELABLE)).show();
      } else {
         this.progressDialog.dismiss();
         // The error is non-null on this path, so reading its code cannot fail.
         MessageDialog.showUnknownError(this.host.activity, error.getCode());
      }

   }
}
