/*
 * Shows a PopupWindow as a drop-down through a strategy chosen once by platform level. On API 19
 * and later the gravity goes through PopupWindowHelper; on older releases gravity is dropped.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowCompat {

    /**
     * Set once in the static initializer below, before showPopup can be reached.
     */
    static PopupWindowImpl IMPL;

    static class PopupWindowBaseImpl implements PopupWindowImpl {
        PopupWindowBaseImpl() {
        }

        @Override
        public void showPopup(PopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
            // The three-argument showAsDropDown has no gravity parameter, so the gravity argument
            // has no effect here.
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    interface PopupWindowImpl {

        public abstract void showPopup(PopupWindow popup, View anchor, int xoff, int yoff, int gravity);

    }

    public static void showPopup(PopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        IMPL.showPopup(popup, anchor, xoff, yoff, gravity);
    }

    static class PopupWindowApi19 extends PopupWindowBaseImpl {
        PopupWindowApi19() {
        }

        @Override
        public void showPopup(PopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
            // The gravity-aware drop-down was added to PopupWindow in API 19, which is why this
            // path is limited to KitKat and later.
            PopupWindowHelper.showAsDropDown(popup, anchor, xoff, yoff, gravity);
        }
    }

    static {
        // KITKAT is API level 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            IMPL = new PopupWindowApi19();
        } else {
            IMPL = new PopupWindowBaseImpl();
        }
    }

}
