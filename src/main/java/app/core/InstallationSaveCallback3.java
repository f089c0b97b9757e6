package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

/**
 * Completes the installation save, then continues with the invite step.
 */
final class InstallationSaveCallback3 implements SaveCallback {

    private CloudAccountService controller;
    private ParseInstallation installation;
    private String username;
    private String installationId;
    private String deviceName;
    private String osVersion;
    private String appVersion;
    private String locale;
    private InviteResponse callback;

    InstallationSaveCallback3(CloudAccountService controller, ParseInstallation installation, String username, String installationId, String deviceName, String osVersion, String appVersion, String locale, InviteResponse callback) {

        this.controller = controller;
        this.installation = installation;
        this.username = username;
        this.installationId = installationId;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.locale = locale;
        this.callback = callback;
    }

    @Override
    public void done(ParseException parseException) {

        if (parseException == null) {

            // The cache and ID are stored before onInviteResult, which may depend on them.
            this.controller.cachedInstallation = this.installation;
            this.controller.installationId = this.installation.getInstallationId();
            this.controller.onInviteResult(this.username, this.installationId, this.deviceName, this.osVersion, this.appVersion, this.locale, this.callback);
            return;
        }

        // The first flag is true for Parse code 100, a connection failure, so the caller can tell
        // a network error from other errors.
        this.callback.onSimpleResult(parseException.getCode() == 100, parseException);
    }
}
