/*
 * Turns the result of a Parse cloud function call into a ProfileSaveCallback simple result made of
 * a network flag and the exception.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

final class FunctionResultCallback implements FunctionCallback<Object> {
    private ParseBackend cloudRunner;
    private ProfileSaveCallback reporter;

    FunctionResultCallback(ParseBackend cloudRunner, ProfileSaveCallback reporter) {
        this.cloudRunner = cloudRunner;
        this.reporter = reporter;
    }

    @Override
    public final void done(Object object, ParseException e) {
        if (e == null) {
            this.reporter.onSimpleResult(false, null);
        } else {
            // Only a CONNECTION_FAILED code counts as a network error. Other codes go through as
            // non-network failures.
            this.reporter.onSimpleResult(e.getCode() == ParseException.CONNECTION_FAILED, e);
        }
    }
}
