/*
 * Converts a backup-record query result into a list of BackupData for a UserSession.ItemsCallback.
 * Records whose fields cannot be read are dropped one by one. The listener never gets both an
 * error and a list, and query errors are passed through unchanged.
 */
package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class BackupListFetchCallback implements FindCallback<ParseObject>
{
    private ParseBackend repository;
    private UserSession.ItemsCallback listener;

    BackupListFetchCallback(ParseBackend repository, UserSession.ItemsCallback listener)
    {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void done(List<ParseObject> objects, ParseException e)
    {
        if (e == null)
        {
            // A null list from the query is reported as null for both error and items, which
            // differs from an empty list.
            if (objects != null)
            {
                ArrayList<BackupData> items = new ArrayList<>();

                for (ParseObject object : objects)
                {
                    BackupData data = null;

                    try
                    {
                        // A missing totalContacts or a wrongly typed field throws here and skips
                        // only this record.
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
                        items.add(data);
                }

                // If every object was invalid, a local ParseException is reported instead of an
                // empty list; no objects at all give an empty list.
                if (!items.isEmpty() || objects.isEmpty())
                    listener.onItemsLoaded(
                        null,
                        items);
                else
                    listener.onItemsLoaded(
                        new ParseException(
                            new Throwable(
                                "CUSTOM_LOCAL_PARSE_EXCEPTION_INVALID_PARSE_OBJECT")),
                        null);
            }
            else
                listener.onItemsLoaded(
                    null,
                    null);
        }

        else
        {
            // The query's own error is forwarded with no items.
            listener.onItemsLoaded(
                e,
                null);
        }
    }
}
