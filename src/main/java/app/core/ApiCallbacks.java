package app.core;

/**
 * api callbacks
 */

public interface ApiCallbacks {
    /**
     * Every result callback passes the original request object last, so the implementor can tie a
     * result back to the call that produced it.
     */
    void onRegisterResult(String phone, String password, String newPhone, String newNationalPhone, int valcode, RegisterRequest registerRequest);

    void onLoginResult(String nationalPhone, String password, String newPhone, String newNationalPhone, int valcode, LoginRequest loginRequest);

    void onSignUpResult(String newEmail, String password, String fullPhone, String phone, int valcode, DialogResultListener signUpRequest);

    void onInviteSent(String fullPhone, String phone, String password, String name, String email, String emailHint, String locale, int validationCode, InviteRequest requestHandler);

    void onInviteResult(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, InviteResponse responseHandler);

    void onInviteError(String phone, String countryCode, String mcc, String simOp, String mnc, String netOp, SaveResultCallback errorHandler);

    void onBackupRequested(String phone, String password, BackupUploader.VerifyCallback callback);

    void onRestoreRequested(String email, String password, BackupUploader.RestoreCallback callback);

    void onSyncRequested(String fullPhone, String password, SyncRequest requestHandler);

    void onForgotPasswordRequested(String email, BackupUploader.ForgotPasswordCallback callback);

    /**
     * Reports whether the implementor can take callbacks yet.
     */
    boolean isReady();
}
