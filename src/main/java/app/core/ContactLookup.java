/*
 * Resolves phone numbers and email addresses to contacts in the Android contacts provider, and
 * loads contact photos, each behind its own in-memory cache. The phone and email lookups consult
 * their cache only when useCache is set, while the photo lookup always does. Each getCached method
 * first trims and ages its list, then returns the stored value or the Integer -1 when the key is
 * absent. On a miss, the find method queries ContactsContract.Data, confirms candidates row by
 * row, and appends a match to the cache. All three static lists are read and written only inside
 * blocks synchronized on ContactLookup.class.
 */
package app.core;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ContactLookup {
    /**
     * Raw lists kept in insertion order, so index 0 holds the oldest entry and size trimming
     * removes from the front.
     */
    private static ArrayList emailCache = new ArrayList();
    private static ArrayList phoneCache = new ArrayList();
    private static ArrayList photoCache = new ArrayList();
    /**
     * Base URI of the contacts Data table; photo rows are addressed by appending a photo id to it.
     */
    private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
    /**
     * Appending a lookup key to this URI gives the URI of that contact's row.
     */
    private static final Uri LOOKUP_URI = ContactsContract.Contacts.CONTENT_LOOKUP_URI;

    /**
     * Cache entry for one email address exactly as the caller passed it; cachedAt is set at
     * creation and drives the three-day expiry.
     */
    static final class EmailCacheEntry {
        Date cachedAt = new Date();
        ContactInfo contact;
        private boolean expired = false;
        private String key;

        public EmailCacheEntry(String k) {
            key = k;
        }

        public EmailCacheEntry(String k, ContactInfo c) {
            key = k;
            contact = c;
        }

        /**
         * Equality uses the key alone, so contains and indexOf can find an entry through a probe
         * built with only the key; any other type falls back to identity.
         */
        @Override
        public final boolean equals(Object o) {
            if (o instanceof EmailCacheEntry) {
                return ((EmailCacheEntry) o).key.equals(key);
            }
            return super.equals(o);
        }
    }

    /**
     * Cache entry keyed by the raw phone string, so two spellings of one number get separate
     * entries.
     */
    static final class PhoneCacheEntry {
        Date cachedAt = new Date();
        ContactInfo contact;
        private boolean expired = false;
        private String key;

        public PhoneCacheEntry(String k) {
            key = k;
        }

        public PhoneCacheEntry(String k, ContactInfo c) {
            key = k;
            contact = c;
        }

        /**
         * Key-only equality, used by the key-only probes on phoneCache.
         */
        @Override
        public final boolean equals(Object o) {
            if (o instanceof PhoneCacheEntry) {
                return ((PhoneCacheEntry) o).key.equals(key);
            }
            return super.equals(o);
        }
    }

    /**
     * Cache entry keyed by a contact lookup key; a stored null bitmap still counts as a hit.
     */
    static final class PhotoCacheEntry {
        Bitmap bitmap;
        Date cachedAt = new Date();
        private String key;

        public PhotoCacheEntry(String k) {
            key = k;
        }

        public PhotoCacheEntry(String k, Bitmap b) {
            key = k;
            bitmap = b;
        }

        /**
         * Key-only equality, used by the key-only probes on photoCache.
         */
        @Override
        public final boolean equals(Object o) {
            if (o instanceof PhotoCacheEntry) {
                return ((PhotoCacheEntry) o).key.equals(key);
            }
            return super.equals(o);
        }
    }

    /**
     * Returns the contact whose phone data row passes PhoneNumberHelper.isSameNumber against
     * phone, or null when no row does or anything fails.
     */
    public static ContactInfo findPhoneContact(Context context, boolean useCache, String phone) {
        if (useCache) {
            // Anything other than the Integer sentinel is a cache hit and is returned without
            // querying.
            Serializable o = getCachedPhone(phone);
            if (!(o instanceof Integer)) {
                return (ContactInfo) o;
            }
        }
        Cursor cursor = null;
        try {
            // The LIKE filter is built from the digits that NotificationIds.commonSuffix returns
            // for the raw number and its national-format digits.
            String suffix = NotificationIds.commonSuffix(phone, PhoneNumberHelper.formatNationalDigits(phone, null));
            // match the digits in order, allowing any separators between them
            String likeString = "%";
            // For suffix "5551234" the pattern becomes "%5%5%5%1%2%3%4%", so stored numbers
            // containing spaces, dashes or a prefix still pass the filter.
            for (int k = 0; k < suffix.length(); k++) {
                likeString = likeString + suffix.charAt(k) + "%";
            }
            // Columns are read by position below: 0 is the number, 1 the lookup key, 2 the display
            // name.
            String[] projection = new String[]{"data1", "lookup", "display_name"};
            String selection = "mimetype=? AND data1 LIKE ?";
            // LIKE only narrows the candidates; each row is confirmed with isSameNumber, and the
            // first confirmed row wins.
            cursor = context.getContentResolver().query(DATA_URI, projection, selection, new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, likeString}, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                try {
                    String number = cursor.getString(0);
                    if (PhoneNumberHelper.isSameNumber(phone, number)) {
                        String displayName = cursor.getString(2);
                        // A display name equal to the stored number carries no real name, so it is
                        // stored as null instead.
                        if (displayName != null && displayName.equals(number)) {
                            displayName = null;
                        }
                        ContactInfo contact = new ContactInfo(cursor.getString(1), displayName);
                        if (useCache) {
                            // The check is repeated under the lock because another thread may have
                            // cached this number after getCachedPhone ran; without it duplicate
                            // entries would pile up.
                            synchronized (ContactLookup.class) {
                                if (!phoneCache.contains(new PhoneCacheEntry(phone))) {
                                    phoneCache.add(new PhoneCacheEntry(phone, contact));
                                }
                            }
                        }
                        // The cursor is closed before returning; the finally block tests isClosed,
                        // so it is not closed twice.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        return contact;
                    }
                } catch (Exception e) {
                    // skip rows that cannot be read
                }
            }
            // No row matched, and the miss is not cached, so the next call queries the provider
            // again.
            if (cursor == null || cursor.isClosed()) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Exception e2) {
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /** Returns the cached contact (possibly null) or -1 when the number is not cached. */
    public static Serializable getCachedPhone(String phone) {
        int i;
        synchronized (ContactLookup.class) {
            // Caps the list at the newest 200 entries on API 14 or later and at 50 otherwise; with
            // 205 entries the loop runs i from 5 down to 1 and drops the five oldest.
            if (NotificationIds.isApi14OrLater()) {
                for (i = phoneCache.size() - 200; i > 0; i--) {
                    phoneCache.remove(0);
                }
            } else {
                for (i = phoneCache.size() - 50; i > 0; i--) {
                    phoneCache.remove(0);
                }
            }
            // drop entries older than three days
            long currentDate = new Date().getTime();
            // Walking backward keeps indices valid while removing; 259200000 ms is 72 hours, so an
            // entry cached exactly 72 hours ago stays and any older one goes.
            for (i = phoneCache.size() - 1; i >= 0; i--) {
                if (((PhoneCacheEntry) phoneCache.get(i)).cachedAt.getTime() < currentDate - 259200000) {
                    phoneCache.remove(i);
                }
            }
            // A probe carrying only the key finds the stored entry through the key-based equals.
            int idx = phoneCache.indexOf(new PhoneCacheEntry(phone));
            if (idx >= 0) {
                return ((PhoneCacheEntry) phoneCache.get(idx)).contact;
            }
            // -1 is autoboxed to an Integer, which the find methods detect with instanceof.
            return -1;
        }
    }

    /**
     * Returns the contact owning an email data row whose trimmed address equals email exactly
     * (case included), or null.
     */
    public static ContactInfo findEmailContact(Context context, boolean useCache, String email) {
        if (useCache) {
            Serializable o = getCachedEmail(email);
            if (!(o instanceof Integer)) {
                return (ContactInfo) o;
            }
        }
        Cursor cursor = null;
        try {
            // Percent or underscore characters in email act as LIKE wildcards and can only widen
            // the candidate set; the exact comparison below decides the match.
            String likeString = "%" + email + "%";
            String[] projection = new String[]{"data1", "lookup", "display_name"};
            String selection = "mimetype=? AND data1 LIKE ?";
            cursor = context.getContentResolver().query(DATA_URI, projection, selection, new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, likeString}, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                try {
                    String address = cursor.getString(0);
                    String clean = null;
                    if (address != null) {
                        // Trimming lets stored addresses with surrounding spaces match, while the
                        // display-name check below compares against the untrimmed address.
                        clean = address.trim();
                    }
                    if (clean != null) {
                        if (clean.equals(email)) {
                            String displayName = cursor.getString(2);
                            if (displayName != null && displayName.equals(address)) {
                                displayName = null;
                            }
                            ContactInfo contact = new ContactInfo(cursor.getString(1), displayName);
                            if (useCache) {
                                synchronized (ContactLookup.class) {
                                    // Rechecked under the lock so that concurrent lookups of one
                                    // address add a single entry.
                                    if (!emailCache.contains(new EmailCacheEntry(email))) {
                                        emailCache.add(new EmailCacheEntry(email, contact));
                                    }
                                }
                            }
                            if (cursor != null && !cursor.isClosed()) {
                                cursor.close();
                            }
                            return contact;
                        }
                    }
                } catch (Exception e) {
                    // skip rows that cannot be read
                }
            }
            // No exact match; nothing is cached for this address.
            if (cursor == null || cursor.isClosed()) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Exception e2) {
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /** Returns the cached contact (possibly null) or -1 when the address is not cached. */
    public static Serializable getCachedEmail(String email) {
        int i;
        synchronized (ContactLookup.class) {
            // Applies the same 200/50 size cap and three-day expiry as getCachedPhone, here to
            // emailCache.
            if (NotificationIds.isApi14OrLater()) {
                for (i = emailCache.size() - 200; i > 0; i--) {
                    emailCache.remove(0);
                }
            } else {
                for (i = emailCache.size() - 50; i > 0; i--) {
                    emailCache.remove(0);
                }
            }
            // drop entries older than three days
            long currentDate = new Date().getTime();
            for (i = emailCache.size() - 1; i >= 0; i--) {
                if (((EmailCacheEntry) emailCache.get(i)).cachedAt.getTime() < currentDate - 259200000) {
                    emailCache.remove(i);
                }
            }
            int idx = emailCache.indexOf(new EmailCacheEntry(email));
            if (idx >= 0) {
                return ((EmailCacheEntry) emailCache.get(idx)).contact;
            }
            // Sentinel for "not cached", distinct from a cached null.
            return -1;
        }
    }

    /**
     * Returns the contact's photo decoded from the data15 blob, or null; the cache is consulted on
     * every call, because there is no flag to skip it.
     */
    public static Bitmap loadContactPhoto(Context context, String lookupKey) {
        Object o = getCachedPhoto(lookupKey);
        if (!(o instanceof Integer)) {
            return (Bitmap) o;
        }
        Cursor cursor = null;
        try {
            // URI of the contact row named by lookupKey.
            Uri lookupUri = Uri.withAppendedPath(LOOKUP_URI, lookupKey);
            if (lookupUri == null) {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
                return null;
            }
            long photoId;
            Uri photoUri = null;
            try {
                // First choice: a non-zero photo_id names the Data row that holds the photo blob.
                cursor = context.getContentResolver().query(lookupUri, new String[]{"photo_id"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    photoId = cursor.getLong(0);
                    if (photoId != 0) {
                        photoUri = ContentUris.withAppendedId(DATA_URI, photoId);
                    }
                }
            } catch (Exception e) {
                // fall back to the thumbnail uri below
            } finally {
                if (!(cursor == null || cursor.isClosed())) {
                    cursor.close();
                }
            }
            // When no photo id was found, Honeycomb or later falls back to the URI stored in the
            // contact's photo_thumb_uri column.
            if (photoUri == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        cursor = context.getContentResolver().query(lookupUri, new String[]{"photo_thumb_uri"}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String photoString = cursor.getString(0);
                            if (photoString != null) {
                                photoUri = Uri.parse(photoString);
                            }
                        }
                    } catch (Exception e2) {
                        // no thumbnail available
                    } finally {
                        if (!(cursor == null || cursor.isClosed())) {
                            cursor.close();
                        }
                    }
                }
            }
            if (photoUri != null) {
                // This query has no catch of its own, so a failure here reaches the outer catch
                // and yields null.
                cursor = context.getContentResolver().query(photoUri, new String[]{"data15"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    // Only a non-empty blob is decoded and cached; if BitmapFactory cannot decode
                    // it, the resulting null is cached as well, so later calls return null without
                    // querying.
                    if (data != null && data.length > 0) {
                        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                        synchronized (ContactLookup.class) {
                            if (!photoCache.contains(new PhotoCacheEntry(lookupKey))) {
                                photoCache.add(new PhotoCacheEntry(lookupKey, bitmap));
                            }
                        }
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                        return bitmap;
                    }
                }
            }
            // No photo was found, and nothing is cached, so the provider is asked again on the
            // next call.
            if (cursor == null || cursor.isClosed()) {
                return null;
            }
            cursor.close();
            return null;
        } catch (Exception e3) {
            // An Exception yields null after the cursor is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            // Errors and other Throwables close the cursor and then propagate.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th;
        }
    }

    /** Returns the cached photo (possibly null) or -1 when the contact is not cached. */
    public static Object getCachedPhoto(String lookupKey) {
        int i;
        synchronized (ContactLookup.class) {
            // Applies the same size cap and three-day expiry as the other caches, here to
            // photoCache.
            if (NotificationIds.isApi14OrLater()) {
                for (i = photoCache.size() - 200; i > 0; i--) {
                    photoCache.remove(0);
                }
            } else {
                for (i = photoCache.size() - 50; i > 0; i--) {
                    photoCache.remove(0);
                }
            }
            // drop entries older than three days
            long currentDate = new Date().getTime();
            for (i = photoCache.size() - 1; i >= 0; i--) {
                if (((PhotoCacheEntry) photoCache.get(i)).cachedAt.getTime() < currentDate - 259200000) {
                    photoCache.remove(i);
                }
            }
            int idx = photoCache.indexOf(new PhotoCacheEntry(lookupKey));
            if (idx >= 0) {
                return ((PhotoCacheEntry) photoCache.get(idx)).bitmap;
            }
            // Sentinel for "not cached", distinct from a cached null bitmap.
            return -1;
        }
    }
}
