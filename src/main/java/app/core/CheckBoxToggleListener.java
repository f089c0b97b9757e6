/*
 * Click listener that inverts the given settings checkbox when its host view is tapped.
 */
package app.core;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener {

    private SettingsFragment fragment;
    private CheckBox checkBox;

    CheckBoxToggleListener(SettingsFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The checked-change listener of the box runs as part of toggle.
        this.checkBox.toggle();
    }

}
