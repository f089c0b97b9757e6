package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

final class InstallationSaveCallback implements SaveCallback {
    private AccountHolder holder;
    private ParseInstallation installation;
    private ParseUser user;

    InstallationSaveCallback(AccountHolder installationResult, ParseInstallation installation, ParseUser user) {
        this.holder = installationResult;
        this.installation = installation;
        this.user = user;
    }

    @Override
    public final void done(ParseException e) {
        if (e != null) {
            ParseUser.logOut();
            holder.session.callback.onSaveResult(e.getCode() == 100, false, false, e);
            return;
        }
        holder.session.account.installation = installation;
        holder.session.account.installationId = installation.getInstallationId();
        holder.session.account.user = user;
        holder.session.account.userId = user.getObjectId();
        holder.session.callback.onSaveResult(false, false, false, null);
    }
}
