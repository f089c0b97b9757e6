/*
 * Scrolls a drop-down list by pixel offsets and reports whether the list can still move up or
 * down, working only from the child views that are currently laid out.
 */
package app.core;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;

public final class DropDownListScroller extends ListScroller {

    private final ListPopupWindow.DropDownListView listView;

    public DropDownListScroller(ListPopupWindow.DropDownListView listView) {
        super(listView);
        this.listView = listView;
    }

    @Override
    public final void scrollBy(int delta) {
        int firstPos = this.listView.getFirstVisiblePosition();
        // -1 means no valid position, so there is nothing to anchor the scroll on.
        if (firstPos != -1) {
            View firstChild = this.listView.getChildAt(0);
            if (firstChild != null) {
                // The first visible item is kept and its top is moved by -delta. Example: top -10
                // and delta 30 give -40, so the content moves up 30 px.
                this.listView.setSelectionFromTop(firstPos, firstChild.getTop() - delta);
            }
        }
    }

    @Override
    public final boolean canScroll(int direction) {
        int count = this.listView.getCount();
        // An empty list can never scroll in either direction.
        if (count == 0) {
            return false;
        }
        int lastVisibleIndex = this.listView.getChildCount();
        // This is one past the last visible position. Example: first 5 with 4 children gives 9;
        // with count 12, items 9 to 11 lie below.
        int positionAtEnd = this.listView.getFirstVisiblePosition() + lastVisibleIndex;
        if (direction > 0) {
            // Even when every item is visible, the list can still scroll down if the last child's
            // bottom is clipped past the list height.
            if (positionAtEnd < count || this.listView.getChildAt(lastVisibleIndex - 1).getBottom() > this.listView.getHeight()) {
                return true;
            }
            return false;
        } else if (direction < 0 && (this.listView.getFirstVisiblePosition() > 0 || this.listView.getChildAt(0).getTop() < 0)) {
            return true;
        } else {
            return false;
        }
    }

}
