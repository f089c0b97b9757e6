/*
 * Turns the result of a single backup-record lookup into a BackupData for a
 * UserSession.DataCallback. The boolean passed back marks the record as absent: true when the
 * lookup found nothing, false when a record exists or the lookup failed for another reason.
 */
package app.core;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Date;

final class BackupInfoFetchCallback implements GetCallback<ParseObject>
{
    private ParseBackend repository;
    private UserSession.DataCallback callback;

    BackupInfoFetchCallback(ParseBackend repository, UserSession.DataCallback callback)
    {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void done(ParseObject object, ParseException e)
    {
        if (e == null)
        {
            if (object != null)
            {
                BackupData data = null;

                try
                {
                    // A missing or wrongly typed field throws here, through the cast or the
                    // unboxing, and leaves data null.
                    int totalContacts = (Integer)object.get("totalContacts");
                    String sha1 = (String)object.get("vCardSha1");
                    Date createdAt = object.getCreatedAt();
                    data = new BackupData(object.getObjectId(), totalContacts, sha1, createdAt);
                }

                catch (Exception ignore)
                {
                    // Nothing.
                }

                if (data != null)
                    callback.onDataResult(false, data);
                else
                {
                    new ParseException(new Throwable("CUSTOM_LOCAL_PARSE_EXCEPTION_INVALID_PARSE_OBJECT"));
                    // A record that exists but cannot be read reports false with no data, unlike
                    // the absent case.
                    callback.onDataResult(
                        false,
                        null);
                }
            }
            else
                callback.onDataResult(
                    true,
                    null);
        }

        else
        {
            // Only OBJECT_NOT_FOUND counts as absent; other errors report false with no data.
            callback.onDataResult(
                e.getCode() == ParseException.OBJECT_NOT_FOUND,
                null);
        }
    }
}
