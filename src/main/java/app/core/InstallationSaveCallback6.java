package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

/**
 * Save callback for the installation; on success it records it on the service and continues with
 * registration.
 */
final class InstallationSaveCallback6 implements SaveCallback {
    private CloudAccountService service;
    private ParseInstallation installation;
    private String appId;
    private String appKey;
    private String phone;
    private String country;
    private String locale;
    private String deviceName;
    private SaveResultCallback callback;

    InstallationSaveCallback6(CloudAccountService cloudAccountService, ParseInstallation parseInstallation, String appId, String appKey, String phone, String country, String locale, String deviceName, SaveResultCallback inviteError) {
        this.service = cloudAccountService;
        this.installation = parseInstallation;
        this.appId = appId;
        this.appKey = appKey;
        this.phone = phone;
        this.country = country;
        this.locale = locale;
        this.deviceName = deviceName;
        this.callback = inviteError;
    }

    @Override
    public final void done(ParseException error) {
        if (error == null) {
            // The installation and its id are stored before registering so onInviteError
            // sees them.
            this.service.cachedInstallation = this.installation;
            this.service.installationId = this.installation.getInstallationId();
            this.service.onInviteError(this.appId, this.appKey, this.phone, this.country, this.locale, this.deviceName, this.callback);
            return;
        }
        // On failure registration is skipped and only the connection failure flag and error are
        // reported.
        this.callback.onSimpleResult(error.getCode() == ParseException.CONNECTION_FAILED, error);
    }
}
