package app.core;

import android.widget.CompoundButton;

/**
 * Passes the photo override checkbox state to the settings screen.
 */
final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    private SettingsFragment fragment;

    SettingToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsFragment.setPhotoOverride(this.fragment, isChecked);
    }

}
