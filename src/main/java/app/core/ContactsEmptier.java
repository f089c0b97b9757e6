/*
 * Deletes every contact in the address book on the thread that runs it. It reads each contact's
 * lookup key, deletes the contact through its lookup URI, and posts a ProgressNotifier to the main
 * looper after each tenth contact. Once all are done, it posts a ProgressCompleteTask if a
 * listener was given.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

final class ContactsEmptier implements Runnable {
    private Context context;
    final ContactDataEditor.ProgressListener callback;

    ContactsEmptier(Context context, ContactDataEditor.ProgressListener progressListener) {
        this.context = context;
        this.callback = progressListener;
    }

    @Override
    public final void run() {
        Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;
        Uri lookupUri = ContactsContract.Contacts.CONTENT_LOOKUP_URI;
        if (contactsUri != null) {
            // Only the lookup key column is read; each key is resolved to a lookup URI for
            // deletion.
            Cursor cursor = this.context.getContentResolver().query(contactsUri, new String[]{"lookup"}, null, null, null);
            if (cursor != null) {
                int count = cursor.getCount();
                int i = 0;
                while (cursor.moveToNext()) {
                    if (lookupUri != null) {
                        // A failed delete is ignored, and the contact still counts toward
                        // progress.
                        try {
                            Uri contactUri = Uri.withAppendedPath(lookupUri, cursor.getString(0));
                            if (contactUri != null) {
                                this.context.getContentResolver().delete(contactUri, null, null);
                            }
                        } catch (Exception e) {
                        }
                    }
                    i++;
                    // Progress is sent only at multiples of ten: with 25 contacts, updates carry
                    // 10 and 20, and the end is signalled by the completion task.
                    if (i % 10 == 0) {
                        // This update is posted even when callback is null, unlike the completion
                        // below.
                        new Handler(Looper.getMainLooper()).post(new ProgressNotifier(this, i, count));
                    }
                }
                cursor.close();
            }
        }
        if (this.callback != null) {
            new Handler(Looper.getMainLooper()).post(new ProgressCompleteTask(this));
        }
    }
}
