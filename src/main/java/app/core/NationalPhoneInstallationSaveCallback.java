package app.core;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

/**
 * Save callback for the installation. On success the installation is cached and
 * the phone number save is repeated.
 */
final class NationalPhoneInstallationSaveCallback implements SaveCallback
{
    private CloudAccountService owner;
    private ParseInstallation installation;
    private String phone;
    private String password;
    private PhoneLoginCallback callback;

    NationalPhoneInstallationSaveCallback(CloudAccountService owner,
            ParseInstallation installation, String phone, String password,
            PhoneLoginCallback callback)
    {
        this.owner = owner;
        this.installation = installation;
        this.phone = phone;
        this.password = password;
        this.callback = callback;
    }

    /**
     * On success nothing is reported here; the same callback gets its result from the repeated
     * loginByNationalPhone call with the same phone and password.
     */
    @Override
    public final void done(ParseException e)
    {
        if (e == null) {
            // Stores the saved installation and its id before the retry, so the repeated phone
            // number save can find them.
            owner.cachedInstallation = installation;
            // Both fields come from the one saved installation, so the cached object and its id
            // always match.
            owner.installationId = installation.getInstallationId();

            // repeat call now that the installation is saved
            owner.loginByNationalPhone(phone, password, callback);
        }
        else {
            // The first flag is true only for connection failures, so a caller can tell those from
            // other errors.
            callback.onVerifyResult(e.getCode() == ParseException.CONNECTION_FAILED, false,
                    false, e);
        }
    }
}
