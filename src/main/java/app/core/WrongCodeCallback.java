/*
 * Passes the outcome of a cloud function call to ConfirmRegisterChangeCallback.onEmailChangeResult
 * as two flags plus the exception.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class WrongCodeCallback
        implements FunctionCallback<Object> {

    private CloudAccountService owner;
    private ConfirmRegisterChangeCallback callback;

    WrongCodeCallback(CloudAccountService owner, ConfirmRegisterChangeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void done(Object change, ParseException ex) {
        // Success reports both flags false and no exception. On failure, the first flag marks a
        // CONNECTION_FAILED code and the second an exact message match with the validation-code
        // error string.
        if (ex == null) {
            callback.onEmailChangeResult(false, false, null);
        } else {
            callback.onEmailChangeResult(
                    ex.getCode() == ParseException.CONNECTION_FAILED,
                    ex.getMessage().equals("IXRATRA_ERROR_WRONG_VALIDATION_CODE"),
                    ex
            );
        }
    }
}
