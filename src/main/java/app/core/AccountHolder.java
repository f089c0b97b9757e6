package app.core;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

/**
 * After an e-mail login, saves the installation with the user as owner before the login counts.
 */
final class AccountHolder implements LogInCallback {
    final EmailUuidHandler session;

    AccountHolder(EmailUuidHandler session) {
        this.session = session;
    }

    @Override
    public final void done(ParseUser user, ParseException e) {
        if (user != null) {
            ParseInstallation installation = session.account.buildInstallation(user.getObjectId());
            // On success nothing is reported here; the result is left to the save callback, which
            // runs after the installation save.
            installation.saveInBackground(new InstallationSaveCallback(this, installation, user));
            return;
        }
        // Reached only with a null user, where e is taken to be non-null. 100 is
        // ParseException.CONNECTION_FAILED, so the first flag signals a network failure.
        session.callback.onRestoreResult(e.getCode() == 100, false, false, e);
    }
}
