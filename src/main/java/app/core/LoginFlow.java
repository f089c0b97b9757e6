package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * The phone lookup returns the user's username, which then logs in with the typed password.
 */
final class LoginFlow implements FunctionCallback<Object> {
    final CloudAccountService uploader;
    final UserSession.VerifyCallback verifyCallback;
    private String password;

    LoginFlow(CloudAccountService uploader, String password, UserSession.VerifyCallback verifyCallback) {
        this.uploader = uploader;
        this.password = password;
        this.verifyCallback = verifyCallback;
    }

    @Override
    public final void done(Object username, ParseException e) {
        if (e == null) {
            // The function result is cast to String, so a result of any other type throws here.
            ParseUser.logInInBackground((String) username, password, new InstallationLoginCallback(this));
            return;
        }
        // Code 100 sets the first flag; the other two depend on the exact message text.
        verifyCallback.onVerifyResult(e.getCode() == 100, "IXRATRA_ERROR_WRONG_LOGIN".equals(e.getMessage()), "IXRATRA_ERROR_LOGIN_IS_INACTIVE".equals(e.getMessage()), e);
    }
}
