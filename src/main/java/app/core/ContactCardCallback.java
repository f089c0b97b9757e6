package app.core;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Reads the chosen backup's row, then downloads its vCard file; code 100 is a network error and
 * 101 means no such backup (the same flags as ParseImageCallback).
 */
final class ContactCardCallback implements GetCallback<ParseObject> {
    final RecoverBinding callback;

    ContactCardCallback(ParseBackend backend, RecoverBinding callback) {
        this.callback = callback;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        if (e == null) {
            // totalContacts is cast to Integer, so a missing value gives null, not 0.
            BackupData backup = new BackupData(object.getObjectId(), (Integer) object.get("totalContacts"), (String) object.get("vCardSha1"), object.getCreatedAt());
            // The row's metadata is passed along with the download to ParseImageCallback.
            object.getParseFile("vCardGZip").getDataInBackground(new ParseImageCallback(this, backup));
        } else {
            // No backup object is passed on failure.
            callback.onResult(e.getCode() == 100, e.getCode() == 101, e, null);
        }
    }
}
