package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

/**
 * Forwards a cloud function result to a simple callback, flagging only connection failures.
 */
final class SmsCodeRequestCallback implements FunctionCallback<Object> {
    private CloudAccountService service;
    private BackupUploader.SimpleCallback callback;

    SmsCodeRequestCallback(CloudAccountService cloudAccountService, BackupUploader.SimpleCallback simpleCallback) {
        this.service = cloudAccountService;
        this.callback = simpleCallback;
    }

    @Override
    public final void done(Object result, ParseException error) {
        if (error == null) {
            // Success: not a connection failure and no error.
            this.callback.onSimpleResult(false, null);
        } else {
            // Any other Parse error code gives false, with the error attached.
            this.callback.onSimpleResult(error.getCode() == ParseException.CONNECTION_FAILED, error);
        }
    }
}
