/*
 * Adapts a Parse cloud function callback to a SaveLocationCallback by reducing the outcome to a
 * network-error flag and an optional exception.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class FunctionCallbackAdapter implements FunctionCallback<Object> {
    private ParseBackend cloudRunner;
    private SaveLocationCallback reporter;

    FunctionCallbackAdapter(ParseBackend cloudRunner, SaveLocationCallback reporter) {
        this.cloudRunner = cloudRunner;
        this.reporter = reporter;
    }

    @Override
    public final void done(Object object, ParseException e) {
        if (e == null) {
            this.reporter.onSimpleResult(false, null);
        } else {
            // The network flag is true only for CONNECTION_FAILED. Any other Parse error is passed
            // on with the flag false.
            this.reporter.onSimpleResult(e.getCode() == ParseException.CONNECTION_FAILED, e);
        }
    }
}
