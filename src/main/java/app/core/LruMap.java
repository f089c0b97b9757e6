/*
 * Access-ordered LinkedHashMap that drops its least recently used entry whenever an insertion
 * pushes its size above config.maxEntries.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {

    private EntryCache.Config config;

    LruMap(EntryCache.Config config) {
        super(134, 0.75f, true);
        this.config = config;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry entry) {
        return size() > config.maxEntries;
    }
}
