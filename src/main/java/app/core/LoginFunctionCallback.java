/*
 * Handles the result of a Parse cloud function during login. On success, the function's result is
 * used as the username for ParseUser.logInInBackground with the stored password, and an
 * AccountSession built on this callback receives the outcome. On error, the VerifyCallback is told
 * whether it was a connection failure, a wrong login or an inactive login.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

final class LoginFunctionCallback implements FunctionCallback<Object> {

    final CloudAccountService controller;
    final UserSession.VerifyCallback listener;
    private String userPassword;

    /* Initializes new instance of cloud login function callback.
     *
     * @param userPassword      The user's password.
     */
    LoginFunctionCallback(CloudAccountService controller, String userPassword, UserSession.VerifyCallback listener) {

        this.controller = controller;
        this.userPassword = userPassword;
        this.listener = listener;
    }

    @Override
    public void done(Object email, ParseException loginException) {

        if (loginException == null) {

            ParseUser.logInInBackground((String) email, this.userPassword, new AccountSession(this));
            return;
        }

        // Calling with callback with fail message.
        this.listener.onVerifyResult(loginException.getCode() == 100, loginException.getMessage().equals("IXRATRA_ERROR_WRONG_LOGIN"), loginException.getMessage().equals("IXRATRA_ERROR_LOGIN_IS_INACTIVE"), loginException);
    }
}
