package app.core;

import android.view.Menu;

/**
 * Menu type the support menu classes build on.
 */
public interface ExtendedMenu extends Menu {
}
