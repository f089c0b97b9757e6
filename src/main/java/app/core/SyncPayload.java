package app.core;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

/**
 * The address book as ContactSyncService uploads it: the gzip of a JSON array of contacts, the
 * counts stored beside it, and the sha1 of that JSON (stored as contactsSha1).
 */
public final class SyncPayload {
    public byte[] compressed;
    public int contactCount;
    public int phoneCount;
    public int emailCount;
    public Number completion;
    public String contactsSha1;
    /** Distinct numbers (digits with a leading +) and lower-case e-mails, for the friend lookup. */
    final JSONArray phones = new JSONArray();
    final JSONArray emails = new JSONArray();

    /**
     * Contacts are sorted by raw id first, so an unchanged address book gives the same sha1
     * whatever order the loader threads finished in. completion is the average fieldCount.
     */
    SyncPayload(ArrayList<Contact> contacts) throws JSONException {
        // The caller's list is sorted in place, so the caller sees the new order too.
        Collections.sort(contacts);
        JSONArray list = new JSONArray();
        HashSet<String> seenPhones = new HashSet<>();
        HashSet<String> seenEmails = new HashSet<>();
        int fields = 0;
        for (Contact contact : contacts) {
            list.put(contact.toJson());
            fields += contact.fieldCount;
            if (contact.phoneNumbers != null) {
                for (String number : contact.phoneNumbers) {
                    // For example, "555-0101" becomes "+5550101". A number with no digits becomes
                    // just "+".
                    String phone = "+" + number.replaceAll("[^\\d]", "");
                    // The first occurrence keeps its place, and duplicates across contacts are
                    // dropped.
                    if (seenPhones.add(phone)) phones.put(phone);
                }
            }
            if (contact.emailAddresses != null) {
                for (String address : contact.emailAddresses) {
                    // Locale.US keeps lower-casing independent of the device locale, such as
                    // Turkish dotted and dotless i.
                    String email = address.toLowerCase(Locale.US);
                    if (seenEmails.add(email)) emails.put(email);
                }
            }
        }
        // The gzip and the sha1 are computed over the same UTF-8 bytes, so the hash matches the
        // decompressed upload.
        byte[] json = list.toString().getBytes(StandardCharsets.UTF_8);
        compressed = AppUtils.gzip(json);
        contactsSha1 = AppUtils.sha1Hex(json);
        contactCount = contacts.size();
        phoneCount = phones.length();
        emailCount = emails.length();
        // For example, three contacts with 4, 5 and 6 fields give 5.0. An empty list gives 0
        // instead of the NaN from 0/0.
        completion = contacts.isEmpty() ? 0f : (float) fields / contacts.size();
    }
}
