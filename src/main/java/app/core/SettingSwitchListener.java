package app.core;

import android.widget.CompoundButton;

/**
 * Passes the backup safe mode checkbox state to the settings screen.
 */
final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private SettingsFragment fragment;

    SettingSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsFragment.setBackupSafeMode(this.fragment, isChecked);
    }

}
