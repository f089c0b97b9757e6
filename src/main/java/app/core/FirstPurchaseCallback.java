/*
 * Turns the first Parse object of a purchase query into a BackupRecord and hands both to the
 * ObjectCallback. A null list, an empty list and a query error all produce the same call with two
 * nulls, so the listener cannot tell them apart.
 */
package app.core;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.Date;
import java.util.List;

final class FirstPurchaseCallback implements FindCallback<ParseObject> {
    private ParseBackend target;
    private BackupUploader.ObjectCallback listener;

    FirstPurchaseCallback(ParseBackend backend, BackupUploader.ObjectCallback callback) {
        target = backend;
        listener = callback;
    }

    @Override
    public final void done(List<ParseObject> results, ParseException parseException) {
        if (parseException == null) {
            if (results == null) {
                listener.onObjectLoaded(null, null);
            } else if (results.size() == 0) {
                listener.onObjectLoaded(null, null);
            } else {
                // Only the first result is read; any further results are ignored.
                ParseObject po = results.get(0);
                Date expirationDate = po.getDate("expirationDate");
                String price = (String) po.get("price");
                String type = (String) po.get("type");
                Date cd = po.getCreatedAt();
                ParseObject backup = po.getParseObject("backup");
                // valid defaults to false when the field is absent.
                boolean valid = po.containsKey("valid") ? ((Boolean) po.get("valid")).booleanValue() : false;
                String productId = (String) po.get("productId");
                String recordId = null;
                // The backup's object id is kept only for type "backup"; putting the constant
                // first in equals lets a null type pass without error.
                if (backup != null && "backup".equals(type)) {
                    recordId = backup.getObjectId();
                }
                BackupRecord rec = new BackupRecord(price, type, cd, expirationDate, productId, valid, recordId);
                listener.onObjectLoaded(po, rec);
            }
        } else {
            BackupUploader.ObjectCallback objectCallback = this.listener;
            parseException.getCode();
            parseException.getCode();
            objectCallback.onObjectLoaded(null, null);
        }
    }
}
