/*
 * Gives the array-backed map from SimpleArrayMap the full Map interface. Entries are stored in two
 * parallel arrays: hashes holds one hash per entry, and array holds each key and value next to
 * each other. putAll grows the storage at most once, before it inserts anything. The three view
 * methods share one lazily created ArrayMapCollections helper and cache each view on it, so
 * repeated calls return the same live views.
 */
package app.core;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
      // This is an upper bound: duplicate keys in the incoming map overwrite existing entries
      // rather than adding new ones. For example, 3 current entries plus 5 incoming gives 8.
      int newSize = size + map.size();
      if (hashes.length < newSize) {
        int[] ohashes = hashes;
        Object[] oarray = array;
        // allocArrays replaces both hashes and array, which is why the old references are saved
        // first.
        super.allocArrays(newSize);
        if (size > 0) {
          System.arraycopy(ohashes, 0, hashes, 0, size);
          // The copy length is doubled because each entry uses two slots in array, one for the key
          // and one for the value.
          System.arraycopy(oarray, 0, array, 0, size << 1);
        }
        // The old arrays are released only after their contents have been copied out.
        SimpleArrayMap.freeArrays(ohashes, oarray, size);
      }

      for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
        // Entries go in one at a time through put, so a key that is already present has its value
        // replaced instead of being duplicated.
        put(entry.getKey(), entry.getValue());
      }
    }

  @Override
  public Set<java.util.Map.Entry<K, V>> entrySet() {
    ArrayMapCollections collections = this.collections;
    if (collections == null) {
      collections = new ArrayMapCollections(this);
      this.collections = collections;

    }

    CollectionViews.EntrySet entrySet = collections.entrySet;
    if (entrySet == null) {
      // Each view is an inner-class instance bound to the shared helper, so it reads and writes
      // through to this map.
      entrySet = collections.new EntrySet(collections);
      collections.entrySet = entrySet;
    }
    return entrySet;
  }

  @Override
  public Set<K> keySet() {
    ArrayMapCollections collections = this.collections;
    if (collections == null) {
      collections = new ArrayMapCollections(this);
      this.collections = collections;
    }
    CollectionViews.KeySet keySet = collections.keySet;
    if (keySet == null) {
      keySet = collections.new KeySet(collections);
      collections.keySet = keySet;
    }
    return keySet;
  }

  @Override
  public Collection<V> values() {
    ArrayMapCollections collections = this.collections;
    if (collections == null) {
      collections = new ArrayMapCollections(this);
      this.collections = collections;
    }
    CollectionViews.ValueCollection values = collections.values;
    if (values == null) {
      values = collections.new ValueCollection(collections);
      collections.values = values;
    }
    return values;
  }
  /**
   * Created on the first view request and then reused by entrySet, keySet and values.
   */
  private ArrayMapCollections collections;
}
