package app.core;

import android.widget.CompoundButton;

/**
 * Passes the location override checkbox state to the settings screen.
 */
final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private SettingsFragment fragment;

    SettingCheckedListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsFragment.setLocationOverride(this.fragment, isChecked);
    }

}
