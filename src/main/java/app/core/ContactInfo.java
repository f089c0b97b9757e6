/*
 * Serializable value that pairs a contact's lookup key with its display name, which may be null.
 */
package app.core;

import java.io.Serializable;

public final class ContactInfo implements Serializable {
    public String displayName;
    public String lookupKey;

    public ContactInfo(String lookupKey, String displayName) {
        this.lookupKey = lookupKey;
        this.displayName = displayName;
    }
}
