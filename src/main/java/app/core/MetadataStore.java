package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Index of item entries by key.
 */
public final class MetadataStore {
	public HashMap groups = new HashMap();
	public HashMap byKey = new HashMap();

	MetadataStore() {
	}

	/**
	 * Returns the entry stored under the given key, or null.
	 */
	public ItemEntry getEntry(String key) {
		// Missing keys give null; a value that is not an ItemEntry throws ClassCastException.
		return (ItemEntry)byKey.get(key);
	}

	/**
	 * Collects the values of all entries of the given kind.
	 */
	final ArrayList listByKind(String kind) {
		// Scans every entry on each call, so the cost grows with the size of the index; the result
		// holds entry values, not entries.
		ArrayList out = new ArrayList();
		Iterator it = byKey.values().iterator();
		while (it.hasNext()) {
			ItemEntry entry = (ItemEntry) it.next();
			// A null argument matches nothing; an entry whose kind is null throws here.
			if (entry.kind.equals(kind)) {
				out.add(entry.value);
			}
		}
		return out;
	}
}
