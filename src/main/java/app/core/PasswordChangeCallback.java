/*
 * Turns the result of a Parse cloud function call for a password change into the
 * ChangePasswordCallback flags.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class PasswordChangeCallback implements FunctionCallback<Object> {
   private ParseBackend owner;
   private UserSession.ChangePasswordCallback callback;

   PasswordChangeCallback(ParseBackend owner, UserSession.ChangePasswordCallback callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void done(Object result, ParseException e) {
      if(e == null) {
         // On success, both flags are false and no exception is passed.
         this.callback.onPasswordChanged(false, false, null);
      } else {
         // Parse error code 100 means the connection failed.
         boolean connectionFailed = e.getCode() == 100;
         // A wrong old password is detected only by an exact message match; putting the constant
         // first also handles a null message.
         boolean wrongOldPassword = "IXRATRA_ERROR_WRONG_OLD_PASSWORD".equals(e.getMessage());
         this.callback.onPasswordChanged(connectionFailed, wrongOldPassword, e);
      }

   }
}
