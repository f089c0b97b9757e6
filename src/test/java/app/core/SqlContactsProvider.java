package app.core;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The device's contacts provider for tests (Robolectric has none): raw contacts and their data rows in an in-memory
 * SQLite database. Data queries read the rows joined with their contact's display_name and lookup key, as the real
 * provider's Data view does (its e-mail view too); inserts, updates and deletes write the data rows. Other URIs give no rows.
 */
public class SqlContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY, display_name TEXT, lookup TEXT)");
        StringBuilder data = new StringBuilder("CREATE TABLE d (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, is_super_primary INTEGER");
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i);
        }
        db.execSQL(data.append(")").toString());
        db.execSQL("CREATE VIEW v AS SELECT d.*, display_name, lookup FROM d JOIN raw ON raw._id = d.raw_contact_id");
        return true;
    }

    private static boolean isData(Uri uri) {
        return uri.equals(ContactsContract.Data.CONTENT_URI);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
            return db.query("v", projection, "mimetype = '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'"
                    + (selection == null ? "" : " AND (" + selection + ")"), args, null, null, sortOrder);
        }
        return isData(uri) ? db.query("v", projection, selection, args, null, null, sortOrder) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return isData(uri) ? ContentUris.withAppendedId(uri, db.insert("d", null, values)) : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return isData(uri) ? db.update("d", values, selection, args) : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return isData(uri) ? db.delete("d", selection, args) : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Adds a contact with one phone number and returns its raw contact id. */
    long add(String name, String phone) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("lookup", "key-" + name);
        long id = db.insert("raw", null, contact);
        ContentValues row = new ContentValues();
        row.put("raw_contact_id", id);
        row.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        row.put("data1", phone);
        db.insert("d", null, row);
        return id;
    }

    /** Adds a contact with one e-mail address and returns its raw contact id. */
    long addEmail(String name, String email) {
        long id = add(name, email);
        ContentValues kind = new ContentValues();
        kind.put("mimetype", ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        db.update("d", kind, "raw_contact_id = ?", new String[] {String.valueOf(id)});
        return id;
    }

    /** data1 of the contact's row of a kind (the number, address, company...), or null. */
    String value(long rawContactId, String mimetype) {
        try (Cursor c = db.rawQuery("SELECT data1 FROM d WHERE raw_contact_id = ? AND mimetype = ?",
                new String[] {String.valueOf(rawContactId), mimetype})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
