/*
 * Supplies live Set and Collection views over a map's keys, entries and values, all driven by
 * abstract index-based hooks that a subclass implements. Each view holds the container it was
 * built with and reads or writes through indexOfKey, indexOfValue, getColumn and removeAt, so the
 * views keep no copy of the data. Column 0 means keys and column 1 means values throughout. The
 * entry iterator reuses one object as every Map.Entry it hands out.
 */
package app.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Rough implementation of Map.entrySet(), .keySet(), and .values().
 */
public abstract class CollectionViews<K, V> {
    /**
     * Slots for one key view, one entry view and one value view; none of these views stores data
     * of its own.
     */
    KeySet keySet;
    EntrySet entrySet;
    ValueCollection values;

    CollectionViews() {}

    /**
     * Return the number of key-value mappings in this container.
     */
    protected abstract int colGetSize();

    /**
     * Return the index of the specified key in the parent's storage, or a
     * negative value if absent.
     */
    protected abstract int indexOfKey(Object key);

    /**
     * Return the index of the specified value in the parent's storage, or a
     * negative value if absent.
     */
    protected abstract int indexOfValue(Object value);

    /**
     * Return the key (column 0) or the value (column 1) stored at the given index.
     */
    protected abstract Object getColumn(int index, int col);

    /**
     * Put a mapping into the parent map.
     */
    protected abstract void put(K key, V value);

    /**
     * Replace the value stored at the given index in the parent map.
     */
    protected abstract V colSetValue(int index, V value);

    /**
     * Remove the mapping at the given index from the parent map.
     */
    protected abstract void removeAt(int index);

    /**
     * Remove all mappings from the parent map.
     */
    protected abstract void colClear();

    protected abstract ArrayMap getMap();

    /**
     * Removes, through the map's key-set iterator, every key that the collection lacks, and
     * reports whether the size changed. For example, keys {a, b, c} retained against [b] leave {b}
     * and return true, because the size drops from 3 to 1.
     */
    public static boolean retainKeysIn(ArrayMap map, Collection collection) {
        int oldSize = map.size();

        Iterator<Object> it = map.keySet().iterator();
        while (it.hasNext()) {
            if (!collection.contains(it.next())) {
                it.remove();
            }
        }

        return oldSize != map.size();
    }

    /**
     * Copies one column into a new array of exactly colGetSize() elements; offset 0 gives keys and
     * offset 1 gives values.
     */
    public final Object[] toArrayHelper(int offset) {
        final int N = colGetSize();
        final Object[] result = new Object[N];
        for (int i = 0; i < N; i++) {
            result[i] = getColumn(i, offset);
        }
        return result;
    }

    /**
     * Follows the Collection.toArray(T[]) contract: an array that is too small is replaced by a
     * new one of the same component type and exact size, and a larger one gets a null right after
     * the last copied element. With 3 mappings and a length-5 array, slots 0 to 2 are filled, slot
     * 3 becomes null and slot 4 keeps its old content.
     */
    public final <T> T[] toArrayHelper(T[] array, int offset) {
        final int N = colGetSize();
        if (array.length < N) {
            final Class klass = array.getClass().getComponentType();
            array = (T[]) Array.newInstance(klass, N);
        }
        for (int i = 0; i < N; i++) {
            array[i] = (T) getColumn(i, offset);
        }
        if (array.length > N) {
            array[N] = null;
        }
        return array;
    }

    /**
     * Shared Set equality: the same object always matches; otherwise equal size plus containsAll
     * decides. A NullPointerException or ClassCastException thrown by containsAll counts as not
     * equal instead of escaping.
     */
    public static <T> boolean equalsSet(Set<T> _this, Object object) {
        if (_this == object) {
            return true;
        }
        if (object instanceof Set) {
            Set<?> set = (Set<?>) object;
            try {
                return _this.size() == set.size() && _this.containsAll(set);
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Key view: it refuses additions, while removals and clear go straight to the container.
     */
    final class KeySet implements Set<K> {
        private ArrayMapCollections container;

        KeySet(ArrayMapCollections map) {
            container = map;
        }

        @Override
        public boolean add(K object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            container.colClear();
        }

        @Override
        public boolean contains(Object object) {
            return container.indexOfKey(object) >= 0;
        }

        /**
         * Checks each element with the backing map's containsKey, so an empty argument yields
         * true.
         */
        @Override
        public boolean containsAll(Collection<?> collection) {
            Map map = container.getMap();
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!map.containsKey(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return container.colGetSize() == 0;
        }

        @Override
        public Iterator<K> iterator() {
            return new ElementIterator<K>(container, 0);
        }

        @Override
        public boolean remove(Object object) {
            int index = container.indexOfKey(object);
            if (index >= 0) {
                container.removeAt(index);
                return true;
            }
            return false;
        }

        /**
         * Removes each given key through the map and reports true only if the size changed; keys
         * that are absent are ignored.
         */
        @Override
        public boolean removeAll(Collection<?> collection) {
            Map map = container.getMap();
            int oldSize = map.size();
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                map.remove(it.next());
            }
            return oldSize != map.size();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return retainKeysIn(container.getMap(), collection);
        }

        @Override
        public int size() {
            return container.colGetSize();
        }

        @Override
        public Object[] toArray() {
            return container.toArrayHelper(0);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return container.toArrayHelper(array, 0);
        }

        @Override
        public boolean equals(Object object) {
            return equalsSet(this, object);
        }

        /**
         * Sums the key hash codes, counting null as 0, which is the hash Set defines, so the
         * result agrees with other Set implementations.
         */
        @Override
        public int hashCode() {
            int result = 0;
            for (int i = container.colGetSize() - 1; i >= 0; i--) {
                Object obj = container.getColumn(i, 0);
                result += obj == null ? 0 : obj.hashCode();
            }
            return result;
        }
    }

    /**
     * Entry view: it supports lookups, clear and bulk insertion, but throws on add, on every
     * removal and on toArray.
     */
    final class EntrySet implements Set {
        private ArrayMapCollections container;

        EntrySet(ArrayMapCollections map) {
            container = map;
        }

        @Override
        public boolean add(Object object) {
            throw new UnsupportedOperationException();
        }

        /**
         * Puts every entry into the container and reports a change only when the size differs
         * afterwards, so overwriting the value of an existing key returns false even though the
         * map changed.
         */
        @Override
        public boolean addAll(Collection collection) {
            int oldSize = container.colGetSize();
            Iterator<Entry<K, V>> it = collection.iterator();
            while (it.hasNext()) {
                Entry<K, V> entry = it.next();
                container.put(entry.getKey(), entry.getValue());
            }
            return oldSize != container.colGetSize();
        }

        @Override
        public void clear() {
            container.colClear();
        }

        /**
         * An entry matches only when its key is present and the stored value equals its value
         * under CollectionUtils.objectsEqual; a non-Entry argument or an absent key gives false.
         */
        @Override
        public boolean contains(Object object) {
            if (!(object instanceof Entry)) {
                return false;
            }
            Entry<?, ?> entry = (Entry<?, ?>) object;
            int index = container.indexOfKey(entry.getKey());
            if (index < 0) {
                return false;
            }
            return CollectionUtils.objectsEqual(container.getColumn(index, 1), entry.getValue());
        }

        @Override
        public boolean containsAll(Collection collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return container.colGetSize() == 0;
        }

        @Override
        public Iterator<Entry<K, V>> iterator() {
            return new EntryIterator(container);
        }

        @Override
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            return container.colGetSize();
        }

        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object[] toArray(Object[] array) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean equals(Object object) {
            return equalsSet(this, object);
        }

        /**
         * Sums key hash XOR value hash for each mapping, taking null as 0, which is the Map.Entry
         * hash rule; one mapping with key hash 6 and value hash 3 gives 6 ^ 3 = 5.
         */
        @Override
        public int hashCode() {
            int result = 0;
            for (int i = container.colGetSize() - 1; i >= 0; i--) {
                Object key = container.getColumn(i, 0);
                Object value = container.getColumn(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^
                        (value == null ? 0 : value.hashCode());
            }
            return result;
        }
    }

    /**
     * Value view: values can repeat, so contains and remove act on whatever index indexOfValue
     * returns, and remove deletes only that one mapping.
     */
    final class ValueCollection implements Collection<V> {
        private ArrayMapCollections container;

        ValueCollection(ArrayMapCollections map) {
            container = map;
        }

        @Override
        public boolean add(V object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            container.colClear();
        }

        @Override
        public boolean contains(Object object) {
            return container.indexOfValue(object) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean isEmpty() {
            return container.colGetSize() == 0;
        }

        @Override
        public Iterator<V> iterator() {
            return new ElementIterator<V>(container, 1);
        }

        @Override
        public boolean remove(Object object) {
            int index = container.indexOfValue(object);
            if (index >= 0) {
                container.removeAt(index);
                return true;
            }
            return false;
        }

        /**
         * Walks the mappings by index and removes each one whose value the collection holds. After
         * a removal, i steps back and the bound drops, so the slot at i is tested again, which
         * fits storage where later entries shift down. For values [x, y, z] and argument {x, y}:
         * i=0 removes x, then i=0 removes y, then z is kept, and the result is true.
         */
        @Override
        public boolean removeAll(Collection<?> collection) {
            int oldSize = container.colGetSize();
            boolean result = false;
            for (int i = 0; i < oldSize; i++) {
                if (collection.contains(container.getColumn(i, 1))) {
                    container.removeAt(i);
                    i--;
                    oldSize--;
                    result = true;
                }
            }
            return result;
        }

        /**
         * Same index walk as removeAll with the test reversed: each mapping whose value the
         * collection lacks is dropped.
         */
        @Override
        public boolean retainAll(Collection<?> collection) {
            int oldSize = container.colGetSize();
            boolean result = false;
            for (int i = 0; i < oldSize; i++) {
                if (!collection.contains(container.getColumn(i, 1))) {
                    container.removeAt(i);
                    i--;
                    oldSize--;
                    result = true;
                }
            }
            return result;
        }

        @Override
        public int size() {
            return container.colGetSize();
        }

        @Override
        public Object[] toArray() {
            return container.toArrayHelper(1);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return container.toArrayHelper(array, 1);
        }
    }

    /**
     * Iterates over one column, keys for kind 0 and values for kind 1. It is bounded by the size
     * read at construction and keeps that bound in step with its own removals.
     */
    final class ElementIterator<T> implements Iterator<T> {
        private boolean canRemove;
        private int index;
        private int size;
        private ArrayMapCollections container;
        private int kind;

        ElementIterator(ArrayMapCollections map, int value) {
            container = map;
            canRemove = false;
            kind = value;
            size = map.colGetSize();
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public T next() {
            Object result = container.getColumn(index, kind);
            index++;
            canRemove = true;
            return (T) result;
        }

        /**
         * Allows one remove per next call. Stepping index and size back by one makes the following
         * next read the slot the removed element held, where the next element now sits.
         */
        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            index--;
            size--;
            canRemove = false;
            container.removeAt(index);
        }
    }

    /**
     * Returns itself from every next, so each Map.Entry reads the container at the iterator's
     * current index and changes meaning when the iterator moves on.
     */
    final class EntryIterator implements Iterator, Entry<K, V> {
        private boolean canRemove;
        private int index;
        private int lastIndex;
        private ArrayMapCollections container;

        /**
         * index starts at -1 and lastIndex at size - 1; with 3 mappings, next moves index to 0, 1
         * and 2, after which hasNext is false.
         */
        EntryIterator(ArrayMapCollections map) {
            container = map;
            canRemove = false;
            lastIndex = map.colGetSize() - 1;
            index = -1;
        }

        @Override
        public boolean hasNext() {
            return index < lastIndex;
        }

        @Override
        public Object next() {
            index++;
            canRemove = true;
            return this;
        }

        /**
         * Removes the mapping at the current index, then lowers index and lastIndex so that the
         * next call lands on the mapping that followed it.
         */
        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            container.removeAt(index);
            index--;
            lastIndex--;
            canRemove = false;
        }

        /**
         * getKey, getValue, setValue, equals and hashCode each throw unless next has run since
         * construction or since the last remove, because until then there is no current mapping to
         * read.
         */
        @Override
        public K getKey() {
            if (!canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (K) container.getColumn(index, 0);
        }

        @Override
        public V getValue() {
            if (!canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V) container.getColumn(index, 1);
        }

        @Override
        public V setValue(V object) {
            if (!canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return (V) container.colSetValue(index, object);
        }

        @Override
        public boolean equals(Object object) {
            boolean result = false;
            if (!canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (object instanceof Entry) {
                Entry entry = (Entry) object;
                result = CollectionUtils.objectsEqual(entry.getKey(), container.getColumn(index, 0)) &&
                        CollectionUtils.objectsEqual(entry.getValue(), container.getColumn(index, 1));
            }
            return result;
        }

        @Override
        public int hashCode() {
            if (!canRemove) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }

            Object key = container.getColumn(index, 0);
            Object value = container.getColumn(index, 1);
            return (key == null ? 0 : key.hashCode()) ^
                    (value == null ? 0 : value.hashCode());
        }

        /**
         * Builds key=value from getKey and getValue, so it throws under the same conditions they
         * do.
         */
        @Override
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }
}
