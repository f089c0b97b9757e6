package app.core;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The gravity overload of showAsDropDown requires API 19 or later.
 */
class PopupWindowHelper {
  public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff, int gravity) {
    popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
  }
}
