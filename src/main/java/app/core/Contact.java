package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One address-book entry as read for the contact sync; the lists stay null until a first value is
 * added, and region holds the region code of its first number.
 */
public final class Contact implements Comparable<Contact> {
    public final long rawContactId;
    public String givenName;
    public String familyName;
    public String organization;
    public String organizationTitle;
    public String region;
    public int fieldCount;
    public ArrayList<String> phoneNumbers;
    public ArrayList<String> emailAddresses;
    public ArrayList<String> postalAddresses;
    public ArrayList<String> websites;

    /**
     * Only the id is fixed; every other field is filled in after construction.
     */
    public Contact(long rawContactId) {
        this.rawContactId = rawContactId;
    }

    /**
     * The form uploaded in contacts.gz (keys named after the fields, unset ones left out).
     */
    JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value removes the key, which is how unset string fields are
        // left out.
        JSONObject json = new JSONObject();
        json.put("givenName", givenName);
        json.put("familyName", familyName);
        json.put("organization", organization);
        json.put("organizationTitle", organizationTitle);
        json.put("region", region);
        // fieldCount is an int, so it is always written, 0 included.
        json.put("fieldCount", fieldCount);
        if (phoneNumbers != null) json.put("phoneNumbers", new JSONArray(phoneNumbers));
        if (emailAddresses != null) json.put("emailAddresses", new JSONArray(emailAddresses));
        if (postalAddresses != null) json.put("postalAddresses", new JSONArray(postalAddresses));
        if (websites != null) json.put("websites", new JSONArray(websites));
        return json;
    }

    @Override
    public int compareTo(Contact other) {
        // Ordering is by rawContactId only; two entries with the same id compare equal whatever
        // their fields.
        return Long.compare(rawContactId, other.rawContactId);
    }
}
