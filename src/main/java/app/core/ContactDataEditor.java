/*
 * Edits the device address book through the contacts provider. It rewrites matching phone numbers
 * and email addresses, can attach a photo, company or city and country to each raw contact that
 * owns a given number or address, and wipes all contacts on a background thread. The setters share
 * one pattern: build a loose LIKE filter on the Data table, confirm each candidate row in Java,
 * and collect distinct raw contact IDs. They then look up that contact's rows of the target kind
 * and insert, update or replace them. The boolean methods return true when at least one provider
 * write took effect.
 */
package app.core;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.ixratra.ixratra.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class ContactDataEditor {
    /**
     * Generic Data table URI. Each row holds one phone, email, photo, organization or postal item
     * for a raw contact, and most reads and writes here go through it.
     */
    private static final Uri dataUri = ContactsContract.Data.CONTENT_URI;

    /**
     * Returns at once; the deletion runs on a new thread, and its progress and completion are
     * posted to the main looper by ContactsEmptier.
     */
    public static void emptyContacts(Context context, ProgressListener callback) {
        new Thread(new ContactsEmptier(context, callback)).start();
    }

    public static boolean updatePhoneNumber(Context context, String oldPhoneNumber, String newPhoneNumber) {
        boolean numberHasChanged = false;
        List<Long> dataIds = new ArrayList<>();
        // The reference digits come from the number's national form trimmed to what it shares with
        // the raw input, so the filter below does not depend on how the stored number was written.
        String referenceNumber = PhoneNumberHelper.formatNationalDigits(oldPhoneNumber, null);
        referenceNumber = NotificationIds.commonSuffix(oldPhoneNumber, referenceNumber);
        // Interleaves the reference with wildcards: a reference of "123" becomes "%1%2%3%". This
        // matches stored numbers that hold those digits in order with any spaces, dashes or
        // prefixes between them.
        String referenceInsert = "%";
        for (int i = 0; i < referenceNumber.length(); ++i) {
            referenceInsert += referenceNumber.charAt(i) + "%";
        }
        String[] projection = new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // The LIKE clause is only a cheap prefilter inside the provider; the final match is
        // decided by isSameNumber below.
        String selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, referenceInsert};
        Cursor currentResult = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (currentResult != null) {
            // A row whose read or comparison throws is skipped, so one bad row does not stop the
            // scan.
            while (currentResult.moveToNext()) {
                try {
                    long dataId = currentResult.getLong(0);
                    String currentNumber = currentResult.getString(1);

                    if (PhoneNumberHelper.isSameNumber(oldPhoneNumber, currentNumber)) {
                        dataIds.add(dataId);
                    }
                } catch (Exception e) {
                }
            }
            // The IDs are collected and the cursor closed before any update, so the writes never
            // run against rows the open cursor is still walking.
            currentResult.close();
        }
        // Each matched row is updated by its own _ID, so only rows that passed isSameNumber
        // change, even when the LIKE filter caught more.
        for (long dataId : dataIds) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, newPhoneNumber);

            String where = ContactsContract.Data._ID + "=?";
            String[] whereParams = new String[]{String.valueOf(dataId)};

            int updated = context.getContentResolver().update(dataUri, values, where, whereParams);
            if (updated > 0) {
                numberHasChanged = true;
            }
        }
        // False when nothing matched, when the query returned a null cursor, or when every update
        // touched zero rows.
        return numberHasChanged;
    }

    public static boolean updateEmailAddress(Context context, String oldEmailAddress, String newEmailAddress) {
        boolean numberHasChanged = false;
        List<Long> dataIds = new ArrayList<>();

        String emailInsert = "%" + oldEmailAddress + "%";
        String[] projection = new String[]{ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Email.ADDRESS};
        String selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?";
        String[] selectionArgs = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailInsert};
        Cursor currentResult = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (currentResult != null) {
            while (currentResult.moveToNext()) {
                try {
                    long dataId = currentResult.getLong(0);
                    String currentAddress = currentResult.getString(1);
                    // Stored addresses are trimmed and then compared with case-sensitive equals,
                    // so the final match is exact apart from surrounding whitespace.
                    if (currentAddress != null) {
                        currentAddress = currentAddress.trim();
                    }
                    if (currentAddress != null && currentAddress.equals(oldEmailAddress)) {
                        dataIds.add(dataId);
                    }
                } catch (Exception e) {
                }
            }
            currentResult.close();
        }
        for (long dataId : dataIds) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Email.ADDRESS, newEmailAddress);

            String where = ContactsContract.Data._ID + "=?";
            String[] whereParams = new String[]{String.valueOf(dataId)};

            int updated = context.getContentResolver().update(dataUri, values, where, whereParams);
            if (updated > 0) {
                numberHasChanged = true;
            }
        }
        return numberHasChanged;
    }

    /**
     * Finds every raw contact holding the phone number or email address and gives it the photo. If
     * any of those contacts already has a photo row, nothing is written unless
     * overwriteExistingPhotos is set. Either key may be null, but not both; photo must be non-null
     * once a contact matches.
     */
    public static boolean setPhoto(Context context, String phoneNumber, String emailAddress, Bitmap photo, boolean overwriteExistingPhotos) {
        boolean updated = false;
        List<Long> rawContactIds = new ArrayList<>();
        String phoneNumberInsert;
        String emailAddressInsert;

        // Same wildcard pattern as in updatePhoneNumber; it stays null when no phone number is
        // given, and that clause is left out of the query.
        if (phoneNumber != null) {
            String referenceNumber = PhoneNumberHelper.formatNationalDigits(phoneNumber, null);
            referenceNumber = NotificationIds.commonSuffix(phoneNumber, referenceNumber);

            phoneNumberInsert = "%";
            for (int i = 0; i < referenceNumber.length(); ++i) {
                phoneNumberInsert += referenceNumber.charAt(i) + "%";
            }
        } else {
            phoneNumberInsert = null;
        }

        if (emailAddress != null) {
            emailAddressInsert = "%" + emailAddress + "%";
        } else {
            emailAddressInsert = null;
        }

        // Column order is fixed for the reads below: 0 mime type, 1 raw contact ID, and 2 and 3
        // both DATA1, which holds the number for phone rows and the address for email rows.
        String[] projection = new String[]{
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA1,
        };

        String selection;
        String[] selectionArgs;
        // The selection is chosen by which keys are present. With both present a row may match
        // either clause; with neither, the method returns false before any query.
        if (phoneNumber != null && emailAddress != null) {
            selection = "(" + ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?) OR (" + ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?)";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneNumberInsert, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailAddressInsert};
        } else if (phoneNumber != null) {
            selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneNumberInsert};
        } else if (emailAddress != null) {
            selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailAddressInsert};
        } else {
            return updated;
        }
        Cursor currentResult = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (currentResult != null) {
            while (currentResult.moveToNext()) {
                try {
                    String mimeType = currentResult.getString(0);
                    // Rows with no mime type are skipped, and rows of any other kind fall through
                    // both branches untouched.
                    if (mimeType == null) {
                        continue;
                    }
                    if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        long rawContactId = currentResult.getLong(1);
                        String currentNumber = currentResult.getString(2);

                        // A raw contact is recorded once even if several of its phone or email
                        // rows match.
                        if (rawContactIds.contains(rawContactId)) {
                            continue;
                        }
                        if (PhoneNumberHelper.isSameNumber(phoneNumber, currentNumber)) {
                            rawContactIds.add(rawContactId);
                        }
                    } else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        long rawContactId = currentResult.getLong(1);
                        String currentAddress = currentResult.getString(3);
                        if (currentAddress != null) {
                            currentAddress = currentAddress.trim();
                        }

                        if (rawContactIds.contains(rawContactId)) {
                            continue;
                        }
                        if (currentAddress != null && currentAddress.equals(emailAddress)) {
                            rawContactIds.add(rawContactId);
                        }
                    }
                } catch (Exception e) {
                }
            }
            currentResult.close();
        }
        // Existing photo rows are looked up only when at least one raw contact matched.
        if (rawContactIds.size() > 0) {
            List<Long> photoIds = new ArrayList<>();

            String[] pidProjection = new String[]{ContactsContract.Data._ID};

            // The IDs are numbers and are joined straight into the clause: contacts 5 and 9 give
            // "raw_contact_id IN(5,9)" with the mime type bound as the single argument.
            String pidSelection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.RAW_CONTACT_ID + " IN(";
            for (int i = 0; i < rawContactIds.size(); ++i) {
                pidSelection += rawContactIds.get(i);
                if (i + 1 < rawContactIds.size()) {
                    pidSelection += ",";
                }
            }
            pidSelection += ")";
            String[] pidSelectionArgs = new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
            currentResult = context.getContentResolver().query(dataUri, pidProjection, pidSelection, pidSelectionArgs, null);
            if (currentResult != null) {
                while (currentResult.moveToNext()) {
                    try {
                        photoIds.add(currentResult.getLong(0));
                    } catch (Exception e) {
                    }
                }
                currentResult.close();
            }

            // The gate covers all matched contacts together: one existing photo among them blocks
            // writing to every one of them unless overwrite is set.
            if (photoIds.size() == 0 || overwriteExistingPhotos == true) {
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 is ignored and the full bitmap is
                // encoded once and reused for every contact.
                photo.compress(Bitmap.CompressFormat.PNG, 0, s);
                byte[] photoBytes = s.toByteArray();

                for (long rawId : rawContactIds) {
                    // Below API 14 the photo is stored as a Photo data row. From API 14 it is
                    // written through the raw contact's display-photo file instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ContentValues values = new ContentValues();
                        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                        // Marks the photo row as the super-primary item of its kind.
                        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
                        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photoBytes);
                        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

                        // The branch depends on photoIds for all raw contacts together; the update
                        // touches only the current contact's rows, and inserts when it has none.
                        if (photoIds.size() == 0) {
                            Uri res = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            if (res != null) {
                                updated = true;
                            }
                        } else {
                            // For photo IDs 11 and 12 and raw contact 5 this becomes "_id
                            // IN(11,12) AND raw_contact_id=?" bound to "5".
                            String where = ContactsContract.Data._ID + " IN(";
                            for (int i = 0; i < photoIds.size(); ++i) {
                                where += photoIds.get(i);
                                if (i + 1 < photoIds.size()) {
                                    where += ",";
                                }
                            }
                            where += ") AND " + ContactsContract.Data.RAW_CONTACT_ID + "=?";

                            int res = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, new String[]{String.valueOf(rawId)});
                            // The insert runs only when the update changed no rows, which happens
                            // when this particular contact had no photo row of its own.
                            if (res > 0 || context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values) != null) {
                                updated = true;
                            }
                        }
                    } else {
                        // Builds the raw contact's display-photo URI, e.g.
                        // RawContacts/5/display_photo.
                        Uri rawContactPhotoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawId), ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
                        try {
                            AssetFileDescriptor fd = null;
                            // Opened in read-write mode; the whole PNG byte array is written in
                            // one call, and the stream and descriptor are closed before the
                            // contact counts as updated.
                            fd = context.getContentResolver().openAssetFileDescriptor(rawContactPhotoUri, "rw");
                            OutputStream os = fd.createOutputStream();
                            os.write(photoBytes);
                            os.close();
                            fd.close();

                            // Only IOException is caught, and it leaves updated unchanged for this
                            // contact while the loop goes on to the next.
                            updated = true;
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Sets the company name on each raw contact holding the phone number or email address. It
     * updates existing Organization rows or inserts one. Either key may be null, but not both;
     * with neither it returns false.
     */
    public static boolean setOrganization(Context context, String phoneNumber, String emailAddress, String organization) {
        boolean updated = false;
        List<Long> rawContactIds = new ArrayList<>();
        String phoneNumberInsert;
        String emailAddressInsert;

        if (phoneNumber != null) {
            String referenceNumber = PhoneNumberHelper.formatNationalDigits(phoneNumber, null);
            referenceNumber = NotificationIds.commonSuffix(phoneNumber, referenceNumber);

            phoneNumberInsert = "%";
            for (int i = 0; i < referenceNumber.length(); ++i) {
                phoneNumberInsert += referenceNumber.charAt(i) + "%";
            }
        } else {
            phoneNumberInsert = null;
        }

        if (emailAddress != null) {
            emailAddressInsert = "%" + emailAddress + "%";
        } else {
            emailAddressInsert = null;
        }

        // Same column order as in setPhoto: 0 mime type, 1 raw contact ID, 2 phone number, 3 email
        // address.
        String[] projection = new String[]{
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA1,
        };

        String selection;
        String[] selectionArgs;
        if (phoneNumber != null && emailAddress != null) {
            selection = "(" + ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?) OR (" + ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?)";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneNumberInsert, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailAddressInsert};
        } else if (phoneNumber != null) {
            selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneNumberInsert};
        } else if (emailAddress != null) {
            selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailAddressInsert};
        } else {
            return updated;
        }
        Cursor currentResult = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (currentResult != null) {
            while (currentResult.moveToNext()) {
                try {
                    String mimeType = currentResult.getString(0);
                    if (mimeType == null) {
                        continue;
                    }
                    if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        long rawContactId = currentResult.getLong(1);
                        String currentNumber = currentResult.getString(2);

                        if (rawContactIds.contains(rawContactId)) {
                            continue;
                        }
                        if (PhoneNumberHelper.isSameNumber(phoneNumber, currentNumber)) {
                            rawContactIds.add(rawContactId);
                        }
                    } else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        long rawContactId = currentResult.getLong(1);
                        String currentAddress = currentResult.getString(3);
                        if (currentAddress != null) {
                            currentAddress = currentAddress.trim();
                        }

                        if (rawContactIds.contains(rawContactId)) {
                            continue;
                        }
                        if (currentAddress != null && currentAddress.equals(emailAddress)) {
                            rawContactIds.add(rawContactId);
                        }
                    }
                } catch (Exception e) {
                }
            }
            currentResult.close();
        }
        // Organization rows are looked up only when at least one raw contact matched.
        if (rawContactIds.size() > 0) {
            List<Long> orgIds = new ArrayList<>();

            String[] pidProjection = new String[]{ContactsContract.Data._ID};

            String pidSelection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.RAW_CONTACT_ID + " IN(";
            for (int i = 0; i < rawContactIds.size(); ++i) {
                pidSelection += rawContactIds.get(i);
                if (i + 1 < rawContactIds.size()) {
                    pidSelection += ",";
                }
            }
            pidSelection += ")";
            // Binds the Organization mime type so only company rows of the matched contacts are
            // collected.
            String[] pidSelectionArgs = new String[]{ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
            currentResult = context.getContentResolver().query(dataUri, pidProjection, pidSelection, pidSelectionArgs, null);
            if (currentResult != null) {
                while (currentResult.moveToNext()) {
                    try {
                        orgIds.add(currentResult.getLong(0));
                    } catch (Exception e) {
                    }
                }
                currentResult.close();
            }

            if (orgIds.size() == 0) {
            } else {
            }
            // Each pass updates only the current contact's own Organization rows, and inserts one
            // when that contact has none.
            for (long rawId : rawContactIds) {
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, organization);
                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);

                // When no matched contact has an Organization row, a fresh row is inserted for
                // each one.
                if (orgIds.size() == 0) {
                    Uri res = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    if (res != null) {
                        updated = true;
                    }
                } else {
                    // Only the current contact's rows inside the collected ID set are updated, so
                    // every row of that contact gets the same company value.
                    String where = ContactsContract.Data._ID + " IN(";
                    for (int i = 0; i < orgIds.size(); ++i) {
                        where += orgIds.get(i);
                        if (i + 1 < orgIds.size()) {
                            where += ",";
                        }
                    }
                    where += ") AND " + ContactsContract.Data.RAW_CONTACT_ID + "=?";

                    int res = context.getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, new String[]{String.valueOf(rawId)});
                    // A zero-row update falls back to an insert, so the contact ends with at least
                    // one Organization row carrying the value.
                    if (res > 0 || context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values) != null) {
                        updated = true;
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Replaces the postal address of each raw contact holding the phone number or email address
     * with one holding only city and country. When overwriteExisting is false, nothing is written
     * and false is returned, even when contacts match.
     */
    public static boolean setPostalAddress(Context context, String phoneNumber, String emailAddress, String city, String country, boolean overwriteExisting) {
        boolean updated = false;
        List<Long> rawContactIds = new ArrayList<>();
        String phoneNumberInsert;
        String emailAddressInsert;

        if (phoneNumber != null) {
            String referenceNumber = PhoneNumberHelper.formatNationalDigits(phoneNumber, null);
            referenceNumber = NotificationIds.commonSuffix(phoneNumber, referenceNumber);

            phoneNumberInsert = "%";
            for (int i = 0; i < referenceNumber.length(); ++i) {
                phoneNumberInsert += referenceNumber.charAt(i) + "%";
            }
        } else {
            phoneNumberInsert = null;
        }

        if (emailAddress != null) {
            emailAddressInsert = "%" + emailAddress + "%";
        } else {
            emailAddressInsert = null;
        }

        // Same column order as in setPhoto: 0 mime type, 1 raw contact ID, 2 phone number, 3 email
        // address.
        String[] projection = new String[]{
                ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA1,
        };

        String selection;
        String[] selectionArgs;
        if (phoneNumber != null && emailAddress != null) {
            selection = "(" + ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?) OR (" + ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?)";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneNumberInsert, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailAddressInsert};
        } else if (phoneNumber != null) {
            selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phoneNumberInsert};
        } else if (emailAddress != null) {
            selection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?";
            selectionArgs = new String[]{ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, emailAddressInsert};
        } else {
            return updated;
        }
        Cursor currentResult = context.getContentResolver().query(dataUri, projection, selection, selectionArgs, null);
        if (currentResult != null) {
            while (currentResult.moveToNext()) {
                try {
                    String mimeType = currentResult.getString(0);
                    if (mimeType == null) {
                        continue;
                    }
                    if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        long rawContactId = currentResult.getLong(1);
                        String currentNumber = currentResult.getString(2);

                        if (rawContactIds.contains(rawContactId)) {
                            continue;
                        }
                        if (PhoneNumberHelper.isSameNumber(phoneNumber, currentNumber)) {
                            rawContactIds.add(rawContactId);
                        }
                    } else if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        long rawContactId = currentResult.getLong(1);
                        String currentAddress = currentResult.getString(3);
                        if (currentAddress != null) {
                            currentAddress = currentAddress.trim();
                        }

                        if (rawContactIds.contains(rawContactId)) {
                            continue;
                        }
                        if (currentAddress != null && currentAddress.equals(emailAddress)) {
                            rawContactIds.add(rawContactId);
                        }
                    }
                } catch (Exception e) {
                }
            }
            currentResult.close();
        }
        if (rawContactIds.size() > 0) {
            // The ID list is built exactly as in setPhoto, but here it drives a delete rather than
            // a lookup.
            String pidSelection = ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.RAW_CONTACT_ID + " IN(";
            for (int i = 0; i < rawContactIds.size(); ++i) {
                pidSelection += rawContactIds.get(i);
                if (i + 1 < rawContactIds.size()) {
                    pidSelection += ",";
                }
            }
            pidSelection += ")";
            String[] pidSelectionArgs = new String[]{ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};
            if (overwriteExisting) {
                // Removes every StructuredPostal row of all matched contacts first, so each ends
                // up with exactly one address after the inserts; the deleted count is not checked.
                context.getContentResolver().delete(dataUri, pidSelection, pidSelectionArgs);
                for (long rawId : rawContactIds) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.CITY, city);
                    values.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, country);
                    values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);

                    // Each new row carries only city and country; other postal fields stay empty.
                    Uri res = context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                    if (res != null) {
                        updated = true;
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Progress sink for emptying contacts; it must be built with an owner, because setProgress
     * dereferences owner with no null check.
     */
    public static final class ProgressListener {
        /**
         * Chain back to the dialog and fragment that display the wipe progress; it stays null with
         * the no-argument constructor.
         */
        private EmptyContactsRunnable owner;

        public ProgressListener() {
        }

        public ProgressListener(EmptyContactsRunnable owner) {
            this.owner = owner;
        }

        /**
         * Values below 100 refresh the dialog text; 100 or more is taken as the end of the wipe
         * and hands off to the backup restore.
         */
        public final void setProgress(int progress) {
            if (progress < 100) {
                // Appends the percentage to the localized description, e.g. "... (40%)".
                owner.owner.binding.dialog.descriptionView.setText(owner.owner.binding.fragment.getContext().getString(R.string.dialog_recover_backup_recovering_description_emptying) + " (" + progress + "%)");
            } else {
                // Starts BackgroundService with its action before the dialog closes, using the
                // fragment's context.
                Intent serviceIntent = new Intent(owner.owner.binding.fragment.getContext(), BackgroundService.class);
                serviceIntent.setAction(BackgroundService.ACTION);
                owner.owner.binding.fragment.getContext().startService(serviceIntent);

                // Recover the backup.
                owner.owner.binding.dialog.dismiss();
                // Opens the backup file held by the owning runnable in the same fragment, after
                // the dialog is gone.
                BackupCache.openBackupFile(owner.owner.binding.fragment, owner.file);
            }
        }
    }
}
