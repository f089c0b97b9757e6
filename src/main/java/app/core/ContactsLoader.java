package app.core;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Reads the device contacts' email addresses off the main thread for the invite list: one item
 * per address, keyed by the contact's lookup key (its photo), sorted by name.
 */
final class ContactsLoader extends AsyncTask<Void, Void, ArrayList<ContactSortItem>> {
    private Context context;
    private ContactsLoadListener listener;

    private ContactsLoader(Context context, ContactsLoadListener listener) {
        // The application context keeps the task from holding an activity past its lifetime.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    static void load(Context context, ContactsLoadListener listener) {
        // Runs on the thread pool, not the serial default, so other AsyncTasks do not queue behind
        // this one.
        new ContactsLoader(context, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected final ArrayList<ContactSortItem> doInBackground(Void... params) {
        ArrayList<ContactSortItem> contacts = new ArrayList<ContactSortItem>();
        HashSet<String> addresses = new HashSet<String>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{"lookup", "display_name", "data1"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                ContactSortItem item = new ContactSortItem(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                // Items with an empty key are skipped, and only the first item with a given key is
                // kept.
                if (item.key.length() > 0 && addresses.add(item.key)) {
                    contacts.add(item);
                }
            }
        } catch (Exception e) {
            // without access to the contacts the list keeps what was read
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also sorts a list that was cut short by an exception, so a partial list is still
        // ordered.
        Collections.sort(contacts);
        return contacts;
    }

    @Override
    protected final void onPostExecute(ArrayList<ContactSortItem> contacts) {
        // Runs on the main thread, so the listener may touch views.
        listener.onContactsLoaded(contacts);
    }
}
