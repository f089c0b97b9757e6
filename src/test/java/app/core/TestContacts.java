package app.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The contacts provider for tests (Robolectric has none), in SQLite so the app's own projections and selections run as
 * written: contacts (_id, lookup, display_name, photo_id; contacts/lookup/<key>: that one) and data rows (raw_contact_id,
 * mimetype, data1..data5, data15), read joined with their contact's display_name and lookup as the real Data view does
 * (data/emails: the e-mail rows only; data/<id>: that row); vCards
 * (as_vcard/<lookup>) built from the rows into a file; contacts/lookup/<key> deletes. Every write notifies Contacts.CONTENT_URI.
 */
public class TestContacts extends ContentProvider {
    private SQLiteDatabase db;

    /** A fresh, empty provider under com.android.contacts. */
    static TestContacts install() {
        // Registers under com.android.contacts, so resolver calls on ContactsContract URIs land
        // here. onCreate makes a new in-memory database, so every install starts empty.
        return Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
    }

    /** A contact with a name and a phone and/or e-mail (either may be null); returns its lookup key. */
    String add(String name, String phone, String email) {
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        // The lookup key comes from the row id after insert: the first contact gets _id 1 and
        // lookup "key1". addData and photo get the id back by cutting off the three letters of
        // "key".
        long id = db.insert("contacts", null, contact);
        contact.put("lookup", "key" + id);
        db.update("contacts", contact, "_id=" + id, null);
        // Splits at the first space: "Ann Lee Smith" gives the given name "Ann" and the family
        // name "Lee Smith". A one-word name has no space, so indexOf gives -1 and both parts are
        // the whole name.
        row(id, "vnd.android.cursor.item/name", name.split(" ")[0], name.substring(name.indexOf(' ') + 1));
        if (phone != null) row(id, "vnd.android.cursor.item/phone_v2", phone, null);
        if (email != null) row(id, "vnd.android.cursor.item/email_v2", email, null);
        changed();
        return "key" + id;
    }

    /** Adds a data row of a kind (a company, say) to the contact of that lookup key. */
    void addData(String lookup, String mimetype, String data1) {
        row(Long.parseLong(lookup.substring(3)), mimetype, data1, null);
    }

    /** Gives the contact a photo: a photo row holding the image in data15, which the contact's photo_id names. */
    void photo(String lookup, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", Long.parseLong(lookup.substring(3)));
        values.put("mimetype", "vnd.android.cursor.item/photo");
        values.put("data15", image);
        // The inner insert runs first, and its new row id becomes photo_id.
        db.execSQL("UPDATE contacts SET photo_id=? WHERE lookup=?", new Object[] {db.insert("data", null, values), lookup});
    }

    private void row(long id, String mimetype, String data1, String familyName) {
        ContentValues values = new ContentValues();
        values.put("raw_contact_id", id);
        values.put("mimetype", mimetype);
        // Name rows keep the given name in data2, as structured names do, and leave data1 empty.
        // Every other kind keeps its value in data1, with data3 null.
        values.put(mimetype.endsWith("/name") ? "data2" : "data1", data1);
        values.put("data3", familyName);
        db.insert("data", null, values);
    }

    /** data1 of the contact's row of a kind (the number, address, company...), or null. */
    String value(String lookup, String mimetype) {
        try (Cursor c = db.rawQuery("SELECT data1 FROM v WHERE lookup=? AND mimetype=?", new String[] {lookup, mimetype})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, photo_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data15 BLOB)");
        db.execSQL("CREATE VIEW v AS SELECT data.*, display_name, lookup FROM data JOIN contacts ON contacts._id=raw_contact_id");
        return true;
    }

    private static boolean isContacts(Uri uri) {
        // Only the first path segment decides: "contacts" reads the contacts table, anything else
        // reads the data view.
        return uri.getPathSegments().get(0).equals("contacts");
    }

    private void changed() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        List<String> path = uri.getPathSegments();
        if (isContacts(uri)) {
            // A lookup URI replaces the caller's selection and arguments; plain contacts keeps
            // them.
            if (path.size() > 2) { // contacts/lookup/<key>
                selection = "lookup=?";
                args = new String[] {path.get(2)};
            }
            return db.query("contacts", projection, selection, args, null, null, order);
        }
        if (path.size() > 1 && !path.get(1).equals("emails")) { // data/<id>
            selection = "_id=" + Long.parseLong(path.get(1));
        } else if (path.size() > 1) { // data/emails
            // The caller's selection goes in parentheses so an OR inside it stays under the e-mail
            // filter.
            selection = "mimetype='vnd.android.cursor.item/email_v2'" + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("v", projection, selection, args, null, null, order);
    }

    /** The card of as_vcard/<lookup>, in a file so the descriptor has a length (as the real provider's has). */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
        String key = uri.getLastPathSegment();
        StringBuilder card = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        try (Cursor c = db.rawQuery("SELECT display_name, mimetype, data1 FROM v WHERE lookup=?", new String[] {key})) {
            while (c.moveToNext()) {
                String type = c.getString(1);
                // A name row gives FN with the display name, a phone row gives TEL, and every
                // other row gives EMAIL with its data1.
                card.append(type.endsWith("/name") ? "FN:" + c.getString(0) : (type.endsWith("phone_v2") ? "TEL:" : "EMAIL:") + c.getString(2));
                card.append("\r\n");
            }
        }
        try {
            File file = File.createTempFile(key, ".vcf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(card.append("END:VCARD\r\n").toString().getBytes(StandardCharsets.UTF_8));
            }
            // The declared length is the file's, so it matches the bytes written.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, file.length());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app writes data rows only. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("data", null, values);
        changed();
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db.update("data", values, selection, args);
        changed();
        return count;
    }

    /** contacts/lookup/<key>[/<id>] deletes that contact with its rows; data deletes by selection. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count;
        if (isContacts(uri)) {
            String[] key = {uri.getPathSegments().get(2)};
            // Data rows go first, because the subquery finds them through the contact row that the
            // next line removes.
            db.delete("data", "raw_contact_id IN (SELECT _id FROM contacts WHERE lookup=?)", key);
            count = db.delete("contacts", "lookup=?", key);
        } else {
            count = db.delete("data", selection, args);
        }
        changed();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
