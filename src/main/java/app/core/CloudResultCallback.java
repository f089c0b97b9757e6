/*
 * Forwards a Parse cloud function's completion to a BackupUploader.ResultCallback: the function's
 * result on success, null on a ParseException, so a listener cannot tell a failure from a call
 * that returned null.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class CloudResultCallback
    implements FunctionCallback<Object> {

    private ParseBackend target;
    private BackupUploader.ResultCallback listener;

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            listener.onResult(result);
        } else {
            e.getCode();
            listener.onResult(null);
        }
    }

    CloudResultCallback(ParseBackend backend, BackupUploader.ResultCallback callback) {
        target = backend;
        listener = callback;
    }
}
