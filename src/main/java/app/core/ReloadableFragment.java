package app.core;

/**
 * A screen that can reload its content from a position (ReloadRunnable).
 */
interface ReloadableFragment {
    /**
     * position says where reloading starts; its meaning and range belong to each implementer.
     */
    void reload(int position);
}
