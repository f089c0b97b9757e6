/*
 * Turns the result of a Parse cloud function into a list of HistoryEntry objects and hands it to a
 * list callback. The result must be a JSON array string whose entries hold "d" epoch milliseconds,
 * "n" name, "p" phone numbers and "e" email addresses. On a Parse error, the callback receives the
 * exception and a null list instead.
 */
package app.core;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ContactsParseCallback implements FunctionCallback<Object> {
    private ParseBackend request;
    private BackupUploader.ListResultCallback callback;

    ContactsParseCallback(ParseBackend parseBackend, BackupUploader.ListResultCallback listResultCallback) {
        request = parseBackend;
        callback = listResultCallback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        if (e == null) {
            ArrayList entries = new ArrayList();
            try {
                // Any failure, including a result that is not a String, ends parsing. The entries
                // built so far are still delivered, so a bad first entry yields an empty list.
                JSONArray entryArray = new JSONArray((String) result);
                for (int i = 0; i < entryArray.length(); i++) {
                    JSONObject entry = entryArray.getJSONObject(i);
                    Date date = new Date(entry.getLong("d"));
                    String name = entry.getString("n");
                    JSONArray phoneArray = entry.getJSONArray("p");
                    ArrayList phoneNumbers = null;
                    // An empty phone array becomes a null list, not an empty one; emails below are
                    // handled the same way.
                    if (phoneArray.length() > 0) {
                        phoneNumbers = new ArrayList();
                        for (int j = 0; j < phoneArray.length(); j++) {
                            phoneNumbers.add(phoneArray.getString(j));
                        }
                    }
                    JSONArray emailArray = entry.getJSONArray("e");
                    ArrayList emailAddresses = null;
                    if (emailArray.length() > 0) {
                        emailAddresses = new ArrayList();
                        for (int j = 0; j < emailArray.length(); j++) {
                            emailAddresses.add(emailArray.getString(j));
                        }
                    }
                    entries.add(new HistoryEntry(name, date, phoneNumbers, emailAddresses));
                }
            } catch (Exception parseError) {
            }
            // Success is reported with a null error even when parsing stopped early.
            callback.onListResult(null, entries);
            return;
        }
        e.getCode();
        callback.onListResult(e, null);
    }
}
