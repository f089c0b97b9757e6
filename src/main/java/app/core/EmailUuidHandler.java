package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * The e-mail lookup returns the user's username, which then logs in with the typed password.
 */
final class EmailUuidHandler implements FunctionCallback<Object> {
    final CloudAccountService account;
    final UserSession.RestoreCallback callback;
    private String password;

    EmailUuidHandler(CloudAccountService account, String password, UserSession.RestoreCallback callback) {
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void done(Object username, ParseException e) {
        if (e == null) {
            // On success the function result is used as the username. AccountHolder gets this
            // handler, so it can reach the account and callback.
            ParseUser.logInInBackground((String) username, password, new AccountHolder(this));
            return;
        }
        // Code 100 is Parse's connection failure. The two server messages mark a wrong login and
        // an inactive account.
        callback.onRestoreResult(e.getCode() == 100, "IXRATRA_ERROR_WRONG_LOGIN".equals(e.getMessage()), "IXRATRA_ERROR_LOGIN_IS_INACTIVE".equals(e.getMessage()), e);
    }
}
