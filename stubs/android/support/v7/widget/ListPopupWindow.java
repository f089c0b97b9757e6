// Stand-in for android.support.v7.widget.ListPopupWindow (outside code no registry serves): only the members this project calls.
package android.support.v7.widget;

import android.content.Context;
import android.widget.ListView;

public class ListPopupWindow {

    public static class DropDownListView extends ListView {
        public DropDownListView(Context context) {
            super(context);
        }
    }
}
