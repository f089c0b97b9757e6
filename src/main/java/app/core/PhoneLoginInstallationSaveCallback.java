/*
 * Completes a login once the installation save finishes. On success it stores the installation,
 * its id, the user and the user's object id on the parent flow's uploader, then reports success.
 * On failure it logs the user out and reports the error, flagging CONNECTION_FAILED as a network
 * error.
 */
package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

final class PhoneLoginInstallationSaveCallback implements SaveCallback {

    private InstallationLoginCallback loginCallback;
    private ParseInstallation installation;
    private ParseUser user;

    PhoneLoginInstallationSaveCallback(InstallationLoginCallback loginCallback, ParseInstallation installation, ParseUser user) {
        this.loginCallback = loginCallback;
        this.installation = installation;
        this.user = user;
    }

    @Override
    public final void done(ParseException e) {
        if (e == null) {
            // The uploader fields are set before onVerifyResult, so the verify callback already
            // sees the new user and installation.
            loginCallback.parent.uploader.cachedInstallation = installation;
            loginCallback.parent.uploader.installationId = installation.getInstallationId();
            loginCallback.parent.uploader.currentUser = user;
            loginCallback.parent.uploader.userObjectId = user.getObjectId();
            loginCallback.parent.verifyCallback.onVerifyResult(false, false, false, null);
            return;
        }
        // Logging out undoes the earlier login, so a failed save leaves no user signed in without
        // a stored installation.
        ParseUser.logOut();
        loginCallback.parent.verifyCallback.onVerifyResult(e.getCode() == ParseException.CONNECTION_FAILED, false, false, e);
    }
}
