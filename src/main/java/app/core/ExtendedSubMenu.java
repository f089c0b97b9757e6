package app.core;

import android.view.SubMenu;

/**
 * Combines ExtendedMenu with Android's SubMenu into one type and adds no members.
 */
public interface ExtendedSubMenu extends ExtendedMenu, SubMenu {

}
