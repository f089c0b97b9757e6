package app.core;

/**
 * api callbacks
 */

public interface ApiCallbacks {
    /**
     * Every result callback passes the original request object last, so the implementor can tie a
     * result back to the call that produced it.
     */
    void onRegisterResult(String od, String tmpUrl, String Enumber, String Ed, int result, RegisterRequest RR);

    void onLoginResult(String oc, String sUrl, String rUrl, String bu, int result, LoginRequest LR);

    void onSignUpResult(String oc, String sUrl, String rUrl, String bu, int result, DialogResultListener SUR);

    void onInviteSent(String randomNumber, String status, String ipLocation, String rUrl, String sBaseUrl, String sUrl, String bu, int result, InviteRequest IR);

    void onInviteResult(String randomNumber, String status, String ipLocation, String rUrl, String sUrl, String bu, InviteResponse IRESP);

    void onInviteError(String randomNumber, String status, String ipLocation, String rUrl, String sUrl, String bu, SaveResultCallback IERROR);

    void onBackupRequested(String code, String message, BackupUploader.VerifyCallback RBC);

    void onRestoreRequested(String orig, String responseBody, BackupUploader.RestoreCallback RBC);

    void onSyncRequested(String sUrl, String sBaseUrl, SyncRequest SR);

    void onForgotPasswordRequested(String email, BackupUploader.ForgotPasswordCallback FPC);

    /**
     * Reports whether the implementor can take callbacks yet.
     */
    boolean isReady();
}
