/*
 * Sortable contact list item that orders by name with the default-locale Collator and sorts items
 * into index sections by the first character of an uppercased sort key. The constructor derives
 * every sort field once. Equality and hashing both use only key, so two items with the same key
 * count as duplicates whatever their names.
 */
package app.core;

import java.text.Collator;

public final class ContactSortItem implements Comparable {
    private static Collator collator = null;
    public String id;
    public String key;
    public String section;
    public String sortKey;
    public String sortKeyAlt;
    public String sortName;
    public boolean checked;

    @Override
    public final int compareTo(Object object) {
        // Throws ClassCastException for anything other than another ContactSortItem.
        ContactSortItem other = (ContactSortItem) object;
        if (collator == null) {
            collator = Collator.getInstance();
            // Case and accent differences still affect the order. The shared collator is created
            // lazily without a lock.
            collator.setStrength(Collator.TERTIARY);
        }
        return collator.compare(this.sortName, other.sortName);
    }

    public ContactSortItem(String id, String name, String key) {
        if (name == null) {
            name = "";
        }
        if (key == null) {
            key = "";
        }
        // An empty or null name falls back to the key, so sortName is never null.
        if (name.length() == 0) {
            name = key;
        }
        this.id = id;
        this.sortName = name;
        this.key = key;
        this.checked = true;
        this.sortKey = NotificationIds.stripAccents(name).toUpperCase();
        this.sortKeyAlt = NotificationIds.stripAccents(key).toUpperCase();
        // A sortKey starting with "M" (code 77) gets section "M"; one starting with "7" (code 55)
        // or "[" (code 91) stays in "#".
        this.section = "#";
        if (this.sortKey.length() > 0) {
            String firstChar = this.sortKey.substring(0, 1);
            int ch = firstChar.codePointAt(0);
            // ASCII symbols, digits and common punctuation fall into the "#" section
            if ((ch < 0 || ch > 64) && ((ch < 91 || ch > 96) && ((ch < 123 || ch > 127) && !"\u20ac\u201a\u201e\u2026\u2020\u2021\u02c6\u2030\u2039\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u2122\u203a\u00a1\u00a2\u00a3\u00a4\u00a5\u00a6\u00a7\u00a8\u00a9\u00aa\u00ab\u00ac\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be\u00bf".contains(firstChar)))) {
                this.section = firstChar;
            }
        }
    }

    /**
     * Because hashCode also uses only key, hash-based collections keep one item per key.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof ContactSortItem) {
            return this.key.equals(((ContactSortItem) o).key);
        }
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
