package app.core;

/**
 * Map kept in two arrays: hashes holds the key hashes sorted ascending, and array holds the key
 * of entry i at 2i and its value at 2i+1. A lookup binary-searches the hash and then checks the
 * neighbouring entries that share it.
 */
public class SimpleArrayMap<K, V> {
    /**
     * Sorted ascending over the first size slots. The length is the capacity in entries, and array
     * is twice as long.
     */
    int[] hashes;
    Object[] array;
    /**
     * Slots at and beyond size are null in array, because removeAt clears them.
     */
    int size;

    public SimpleArrayMap() {
        // Shared empty arrays are never written to: with length 0, the first put always replaces
        // them.
        hashes = CollectionUtils.EMPTY_INTS;
        array = CollectionUtils.EMPTY_OBJECTS;
        size = 0;
    }

    /**
     * Returns the index of the non-null key, or ~(insertion point) when it is absent.
     */
    int indexOf(Object key, int hash) {
        final int n = size;
        if (n == 0) {
            // ~0 is -1, meaning "insert at position 0".
            return ~0;
        }
        int index = CollectionUtils.binarySearchInts(hashes, n, hash);
        if (index < 0) {
            // A miss is returned as it came from the search, already encoded as ~(insertion
            // point).
            return index;
        }
        // The search may land anywhere in a run of equal hashes, so both neighbours are scanned.
        if (key.equals(array[index << 1])) {
            return index;
        }
        int end;
        for (end = index + 1; end < n && hashes[end] == hash; end++) {
            if (key.equals(array[end << 1])) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == hash; i--) {
            if (key.equals(array[i << 1])) {
                return i;
            }
        }
        // A new key goes after the run. For hashes [3,5,5,9] and a new key with hash 5, end is 3
        // and ~3 is returned.
        return ~end;
    }

    /**
     * Returns the index of the null key (hash 0), or ~(insertion point) when it is absent.
     */
    int indexOfNull() {
        final int n = size;
        if (n == 0) {
            return ~0;
        }
        int index = CollectionUtils.binarySearchInts(hashes, n, 0);
        if (index < 0) {
            return index;
        }
        // Null keys are stored with hash 0, so they share that run with non-null keys whose hash
        // is 0.
        if (array[index << 1] == null) {
            return index;
        }
        int end;
        for (end = index + 1; end < n && hashes[end] == 0; end++) {
            if (array[end << 1] == null) {
                return end;
            }
        }
        for (int i = index - 1; i >= 0 && hashes[i] == 0; i--) {
            if (array[i << 1] == null) {
                return i;
            }
        }
        return ~end;
    }

    /**
     * Returns the index of the first entry holding the value (null matches null), or -1.
     */
    int indexOfValue(Object value) {
        // Values sit at odd slots, and i >> 1 maps back to the entry. For example, slot 5 is entry
        // 2.
        final int n = size << 1;
        if (value == null) {
            for (int i = 1; i < n; i += 2) {
                if (array[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < n; i += 2) {
                if (value.equals(array[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces both arrays with new empty ones with room for capacity entries.
     */
    void allocArrays(int capacity) {
        // Contents are not copied here; put copies the old entries in after the call.
        hashes = new int[capacity];
        array = new Object[capacity << 1];
    }

    /**
     * Gives up arrays that were replaced. No array cache is kept, so they are left to the garbage
     * collector.
     */
    static void freeArrays(int[] hashes, Object[] array, int size) {
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size <= 0;
    }

    public boolean containsKey(Object key) {
        // A null key is allowed and is looked up under hash 0.
        return (key == null ? indexOfNull() : indexOf(key, key.hashCode())) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = key == null ? indexOfNull() : indexOf(key, key.hashCode());
        // null is returned both for an absent key and for a key mapped to null. Use containsKey to
        // tell them apart.
        return index >= 0 ? (V) array[(index << 1) + 1] : null;
    }

    /**
     * Stores the value under the key and returns the value it replaced, or null for a new key.
     */
    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        final int hash;
        int index;
        if (key == null) {
            hash = 0;
            index = indexOfNull();
        } else {
            hash = key.hashCode();
            index = indexOf(key, hash);
        }
        if (index >= 0) {
            // An existing key keeps its slot and hash; only the value is replaced.
            index = (index << 1) + 1;
            final V old = (V) array[index];
            array[index] = value;
            return old;
        }

        index = ~index;
        // Full arrays are replaced. For example, 8 entries grow to 12, then to 18.
        if (size >= hashes.length) {
            // Grows to 4, then 8, then by half again each time.
            final int capacity = size >= 8 ? size + (size >> 1) : (size >= 4 ? 8 : 4);
            final int[] ohashes = hashes;
            final Object[] oarray = array;
            allocArrays(capacity);
            System.arraycopy(ohashes, 0, hashes, 0, size);
            System.arraycopy(oarray, 0, array, 0, size << 1);
            freeArrays(ohashes, oarray, size);
        }
        // Later entries shift up by one to open the slot, which keeps hashes sorted.
        if (index < size) {
            System.arraycopy(hashes, index, hashes, index + 1, size - index);
            System.arraycopy(array, index << 1, array, (index + 1) << 1, (size - index) << 1);
        }
        // The hash is stored at insert time, so a key whose hashCode later changes can no longer
        // be found.
        hashes[index] = hash;
        array[index << 1] = key;
        array[(index << 1) + 1] = value;
        size++;
        return null;
    }

    /**
     * Removes the key's entry and returns its value, or null when the key is absent.
     */
    public V remove(Object key) {
        int index = key == null ? indexOfNull() : indexOf(key, key.hashCode());
        return index >= 0 ? removeAt(index) : null;
    }

    /**
     * Removes the entry at the index, moving later entries down by one, and returns its value.
     */
    @SuppressWarnings("unchecked")
    V removeAt(int index) {
        final Object old = array[(index << 1) + 1];
        // Removing the last entry drops back to the shared empty arrays instead of keeping the
        // capacity.
        if (size <= 1) {
            freeArrays(hashes, array, size);
            hashes = CollectionUtils.EMPTY_INTS;
            array = CollectionUtils.EMPTY_OBJECTS;
            size = 0;
        } else {
            size--;
            if (index < size) {
                System.arraycopy(hashes, index + 1, hashes, index, size - index);
                System.arraycopy(array, (index + 1) << 1, array, index << 1, (size - index) << 1);
            }
            // The vacated last slot is cleared so the map no longer holds the removed key and
            // value.
            array[size << 1] = null;
            array[(size << 1) + 1] = null;
        }
        return (V) old;
    }

    public void clear() {
        if (size != 0) {
            freeArrays(hashes, array, size);
            hashes = CollectionUtils.EMPTY_INTS;
            array = CollectionUtils.EMPTY_OBJECTS;
            size = 0;
        }
    }
}
