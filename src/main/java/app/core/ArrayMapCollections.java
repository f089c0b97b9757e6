/*
 * Connects the generic CollectionViews hooks to a single ArrayMap by reading its size and array
 * fields directly and sending lookups and edits to the map's own methods.
 */
package app.core;

final class ArrayMapCollections extends CollectionViews<Object, Object> {
  private ArrayMap map;

  ArrayMapCollections(ArrayMap map) {
    super();
    this.map = map;
  }

  @Override
  protected final int colGetSize() {
    return this.map.size;
  }

  @Override
  protected final Object getColumn(int index, int offset) {
    // The index is doubled to select the entry, and offset 0 picks the key while 1 picks the
    // value. For example, index 2 with offset 1 reads slot 5.
    return this.map.array[(index << 1) + offset];
  }

  @Override
  protected final int indexOfKey(Object key) {
    // A null key cannot supply a hashCode, so it takes a separate lookup path.
    return key == null ? this.map.indexOfNull() : this.map.indexOf(key, key.hashCode());
  }

  @Override
  protected final int indexOfValue(Object value) {
    return this.map.indexOfValue(value);
  }

  @Override
  protected final ArrayMap getMap() {
    return this.map;
  }

  @Override
  protected final void put(Object key, Object value) {
    this.map.put(key, value);
  }

  @Override
  protected final Object colSetValue(int index, Object value) {
    SimpleArrayMap target = this.map;
    // This writes only the value slot, so the keys, hashes and entry order stay unchanged.
    int valueIndex = (index << 1) + 1;
    Object oldValue = target.array[valueIndex];
    target.array[valueIndex] = value;
    return oldValue;
  }

  @Override
  protected final void removeAt(int index) {
    this.map.removeAt(index);
  }

  @Override
  protected final void colClear() {
    this.map.clear();
  }
}
