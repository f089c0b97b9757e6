/*
 * Declares the account requests the app makes: changing a registered phone or email with a
 * validation code, signing up, asking for an SMS code or a call, logging in by phone, email or
 * national phone, and resetting a password. Every request method returns void and takes a callback
 * as its last parameter, so results come back through that callback.
 */
package app.core;

/**
 * api callbacks
 */

public interface ApiCallbacks {
    void confirmRegisterChange(String phone, String password, String newPhone, String newNationalPhone, int valcode, ConfirmRegisterChangeCallback registerRequest);

    void confirmLoginChange(String nationalPhone, String password, String newPhone, String newNationalPhone, int valcode, ConfirmLoginChangeCallback loginRequest);

    void confirmSignUpChange(String newEmail, String password, String fullPhone, String phone, int valcode, DialogResultListener signUpRequest);

    void signUp(String fullPhone, String phone, String password, String name, String email, String emailHint, String locale, int validationCode, SignUpResultCallback requestHandler);

    void sendSmsCode(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SmsCodeResultCallback responseHandler);

    void requestCall(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SaveResultCallback errorHandler);

    /**
     * The phone and email logins and the password reset take callback types nested in
     * BackupUploader.
     */
    void loginByPhone(String phone, String password, BackupUploader.VerifyCallback callback);

    void loginByEmail(String email, String password, BackupUploader.RestoreCallback callback);

    void loginByNationalPhone(String nationalPhone, String password, PhoneLoginCallback requestHandler);

    void requestPasswordReset(String email, BackupUploader.ForgotPasswordCallback callback);

    /**
     * The only member that returns a value and takes no callback.
     */
    boolean isReady();
}
