package app.core;

/**
 * Listener types a SupportMenuItem accepts.
 */
public final class MenuItemListeners {

    /**
     * Told when a menu item's action view expands or collapses.
     */
    public interface OnActionExpandListener {
    }
}
