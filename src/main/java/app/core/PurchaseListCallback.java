/*
 * Converts each Parse object of a purchase query into a BackupRecord and passes the resulting list
 * to the BackupListCallback; on failure it passes the exception instead.
 */
package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class PurchaseListCallback implements FindCallback<ParseObject> {
    private ParseBackend target;
    private BackupUploader.BackupListCallback listener;

    PurchaseListCallback(ParseBackend backend, BackupUploader.BackupListCallback callback) {
        target = backend;
        listener = callback;
    }

    @Override
    public final void done(List<ParseObject> results, ParseException parseException) {
        if (parseException == null) {
            // A null result list is reported as two nulls, whereas an empty list yields an empty
            // array.
            if (results == null) {
                this.listener.onBackupsLoaded(null, null);
                return;
            }
            ArrayList array = new ArrayList();
            for (ParseObject po : results) {
                BackupRecord rec = null;
                // Any exception while reading one object, such as a failed cast or a null type
                // when a backup pointer is set, drops only that record.
                try {
                    Date expirationDate = (Date) po.get("expirationDate");
                    String price = (String) po.get("price");
                    String type = (String) po.get("type");
                    Date cd = po.getCreatedAt();
                    ParseObject backup = po.getParseObject("backup");
                    String recordId = null;
                    if (backup != null && type.equals("backup")) {
                        recordId = backup.getObjectId();
                    }
                    String productId = (String) po.get("productId");
                    // valid defaults to false when the field is absent.
                    boolean valid = po.containsKey("valid") ? ((Boolean) po.get("valid")).booleanValue() : false;
                    rec = new BackupRecord(price, type, cd, expirationDate, productId, valid, recordId);
                } catch (Exception e) {
                    // malformed records are skipped
                }
                if (rec != null) {
                    array.add(rec);
                }
            }
            // On success the exception argument is null and the list may be empty.
            this.listener.onBackupsLoaded(null, array);
            return;
        }
        // On failure the exception is passed along with a null list.
        BackupUploader.BackupListCallback backupListCallback = this.listener;
        parseException.getCode();
        parseException.getCode();
        backupListCallback.onBackupsLoaded(parseException, null);
    }
}
