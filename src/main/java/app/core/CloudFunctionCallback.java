/*
 * Forwards a Parse cloud function's completion to a BackupUploader.ResultCallback, passing null on
 * success and on a ParseException alike, so the listener learns only that the call has finished,
 * not its outcome or result.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class CloudFunctionCallback
    implements FunctionCallback<Object> {

    private ParseBackend target;
    private BackupUploader.ResultCallback listener;

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            listener.onResult(null);
        } else {
            e.getCode();
            listener.onResult(null);
        }
    }

    CloudFunctionCallback(ParseBackend backend, BackupUploader.ResultCallback callback) {
        target = backend;
        listener = callback;
    }
}
