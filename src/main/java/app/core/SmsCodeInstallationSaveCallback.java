package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

/**
 * Completes the installation save, then continues with the invite step.
 */
final class SmsCodeInstallationSaveCallback implements SaveCallback {

    /**
     * The phone and operator details are held only to pass them unchanged to sendSmsCode after the
     * save.
     */
    private CloudAccountService controller;
    private ParseInstallation installation;
    private String phone;
    private String country;
    private String simOperator;
    private String simOperatorName;
    private String networkOperator;
    private String networkOperatorName;
    private SmsCodeResultCallback callback;

    SmsCodeInstallationSaveCallback(CloudAccountService controller, ParseInstallation installation, String phone, String country, String simOperator, String simOperatorName, String networkOperator, String networkOperatorName, SmsCodeResultCallback callback) {

        this.controller = controller;
        this.installation = installation;
        this.phone = phone;
        this.country = country;
        this.simOperator = simOperator;
        this.simOperatorName = simOperatorName;
        this.networkOperator = networkOperator;
        this.networkOperatorName = networkOperatorName;
        this.callback = callback;
    }

    @Override
    public void done(ParseException parseException) {

        if (parseException == null) {

            // The cache and ID are stored before sendSmsCode, which may depend on them.
            this.controller.cachedInstallation = this.installation;
            this.controller.installationId = this.installation.getInstallationId();
            // On success the outcome reaches callback through sendSmsCode, not from this method.
            this.controller.sendSmsCode(this.phone, this.country, this.simOperator, this.simOperatorName, this.networkOperator, this.networkOperatorName, this.callback);
            // Without this return, a successful save would also be reported as a result below.
            return;
        }

        // The first flag is true for Parse code 100, a connection failure, so the caller can tell
        // a network error from other errors.
        this.callback.onSimpleResult(parseException.getCode() == ParseException.CONNECTION_FAILED, parseException);
    }
}
