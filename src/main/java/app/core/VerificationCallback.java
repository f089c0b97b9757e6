/*
 * Maps a cloud function reply to an email change result on the stored listener. Success gives
 * false, false and null.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class VerificationCallback implements FunctionCallback<Object> {
    private CloudAccountService service;
    private DialogResultListener request;

    VerificationCallback(CloudAccountService cloudAccountService, DialogResultListener signUpRequest) {
        this.service = cloudAccountService;
        this.request = signUpRequest;
    }

    @Override
    public final void done(Object result, ParseException error) {
        if (error == null) {
            request.onEmailChangeResult(false, false, null);
        } else {
            // On failure, the first flag marks CONNECTION_FAILED, the second is true only for an
            // exact match of the message with the wrong validation code string, and the error is
            // passed along.
            request.onEmailChangeResult(error.getCode() == ParseException.CONNECTION_FAILED,
                    error.getMessage().equals("IXRATRA_ERROR_WRONG_VALIDATION_CODE"), error);
        }
    }
}
