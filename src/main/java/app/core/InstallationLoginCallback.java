/*
 * Handles the login result: on success it builds an installation for the user's object id and
 * saves it in the background. On failure it reports to the parent flow's verify callback, flagging
 * a network error when the code is CONNECTION_FAILED.
 */
package app.core;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

final class InstallationLoginCallback implements LogInCallback {

    final LoginFlow parent;

    InstallationLoginCallback(LoginFlow parent) {
        this.parent = parent;
    }

    @Override
    public final void done(ParseUser currentUser, ParseException e) {
        if (currentUser != null) {
            ParseInstallation installation = parent.uploader.buildInstallation(currentUser.getObjectId());
            installation.saveInBackground(new PhoneLoginInstallationSaveCallback(this, installation, currentUser));
            return;
        }
        // A null user is taken to mean the login failed, so the exception's code decides the
        // network-error flag and both other flags stay false.
        parent.verifyCallback.onVerifyResult(e.getCode() == ParseException.CONNECTION_FAILED, false, false, e);
    }
}
