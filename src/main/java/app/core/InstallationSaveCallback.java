/*
 * Finishes session restore once the Parse installation save completes. On failure it logs the
 * Parse user out and reports whether the error was a connection failure. On success it stores the
 * installation, its id, the user and the user's object id in the session account before reporting
 * success with no error, so the account is filled in before listeners run.
 */
package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

final class InstallationSaveCallback implements SaveCallback {
    private AccountHolder holder;
    private ParseInstallation installation;
    private ParseUser user;

    InstallationSaveCallback(AccountHolder holder, ParseInstallation installation, ParseUser user) {
        this.holder = holder;
        this.installation = installation;
        this.user = user;
    }

    @Override
    public final void done(ParseException e) {
        if (e != null) {
            ParseUser.logOut();
            holder.session.callback.onRestoreResult(e.getCode() == ParseException.CONNECTION_FAILED, false, false, e);
            return;
        }
        holder.session.account.cachedInstallation = installation;
        holder.session.account.installationId = installation.getInstallationId();
        holder.session.account.currentUser = user;
        holder.session.account.userObjectId = user.getObjectId();
        holder.session.callback.onRestoreResult(false, false, false, null);
    }
}
