package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

/**
 * Save callback for the installation; on success it records it on the service and continues with
 * registration.
 */
final class CallCodeInstallationSaveCallback implements SaveCallback {
    private CloudAccountService service;
    private ParseInstallation installation;
    private String phone;
    private String country;
    private String simOperator;
    private String simOperatorName;
    private String networkOperator;
    private String networkOperatorName;
    private SaveResultCallback callback;

    /**
     * Every argument is held until the save completes, then passed unchanged to requestCall.
     */
    CallCodeInstallationSaveCallback(CloudAccountService cloudAccountService, ParseInstallation parseInstallation, String phone, String country, String simOperator, String simOperatorName, String networkOperator, String networkOperatorName, SaveResultCallback callback) {
        this.service = cloudAccountService;
        this.installation = parseInstallation;
        this.phone = phone;
        this.country = country;
        this.simOperator = simOperator;
        this.simOperatorName = simOperatorName;
        this.networkOperator = networkOperator;
        this.networkOperatorName = networkOperatorName;
        this.callback = callback;
    }

    /**
     * Runs once the installation save finishes; a null error means the save succeeded.
     */
    @Override
    public final void done(ParseException error) {
        if (error == null) {
            // The installation and its id are stored before registering so requestCall
            // sees them.
            this.service.cachedInstallation = this.installation;
            this.service.installationId = this.installation.getInstallationId();
            // The same callback is passed on, so on success it receives the registration result
            // rather than a save result.
            this.service.requestCall(this.phone, this.country, this.simOperator, this.simOperatorName, this.networkOperator, this.networkOperatorName, this.callback);
            return;
        }
        // On failure registration is skipped and only the connection failure flag and error are
        // reported.
        this.callback.onSimpleResult(error.getCode() == ParseException.CONNECTION_FAILED, error);
    }
}
