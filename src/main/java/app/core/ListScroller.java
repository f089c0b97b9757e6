package app.core;

import android.view.View;

/**
 * Base of a scroller that moves a target view's content by pixel offsets.
 */
public abstract class ListScroller {
    /**
     * The target is not kept here, so subclasses that need it store their own reference.
     */
    public ListScroller(View target) {
    }

    /**
     * Scrolls the target's content by delta pixels; a positive delta scrolls down.
     */
    public abstract void scrollBy(int delta);

    /**
     * Whether the target can scroll further in the direction's sign.
     */
    public abstract boolean canScroll(int direction);
}
