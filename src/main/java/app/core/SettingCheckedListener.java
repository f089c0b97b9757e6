package app.core;

import android.widget.CompoundButton;

/**
 * Passes the vibration switch state to the settings screen.
 */
final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private UserProfile fragment;

    SettingCheckedListener(UserProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserProfile.setVibrationEnabled(this.fragment, isChecked);
    }

}
