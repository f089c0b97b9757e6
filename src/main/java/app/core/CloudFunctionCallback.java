package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

/**
 * Reports completion of a cloud call; the listener always gets null, whether the call succeeded or
 * failed.
 */
final class CloudFunctionCallback
    implements FunctionCallback<Object> {

    private ParseBackend target;
    private BackupUploader.ResultCallback listener;

    @Override
    public final void done(Object obj, ParseException parseexception) {
        if (parseexception == null) {
            listener.onResult(null);
        } else {
            parseexception.getCode();
            listener.onResult(null);
        }
    }

    CloudFunctionCallback(ParseBackend parsebackend, BackupUploader.ResultCallback resultcallback) {
        target = parsebackend;
        listener = resultcallback;
    }
}
