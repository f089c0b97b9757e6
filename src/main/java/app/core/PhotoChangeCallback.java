package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

/**
 * The changePhoto cloud call answers with the URL of the new photo; code 100 is the network-error
 * flag.
 */
final class PhotoChangeCallback implements FunctionCallback<Object> {
    private UserSession.ProfilePhotoCallback callback;

    PhotoChangeCallback(ParseBackend backend, UserSession.ProfilePhotoCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(Object photoUrl, ParseException e) {
        if (e == null) {
            // The cloud result is cast to String, so a result of any other type throws
            // ClassCastException here.
            callback.onPhotoUploaded(false, null, (String) photoUrl);
        } else {
            callback.onPhotoUploaded(e.getCode() == 100, e, null);
        }
    }
}
