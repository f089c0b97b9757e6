package app.core;

/**
 * Holder of the settings an LruMap is built with.
 */
final class EntryCache {

    /**
     * Fields are set directly. An unset maxEntries is 0.
     */
    static final class Config {
        /** Entries kept before the least recently used one is dropped. */
        int maxEntries;
    }
}
