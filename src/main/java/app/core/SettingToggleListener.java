package app.core;

import android.widget.CompoundButton;

/**
 * Passes the notifications switch state to the settings screen.
 */
final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {

    private UserProfile fragment;

    SettingToggleListener(UserProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserProfile.setNotificationsEnabled(this.fragment, isChecked);
    }

}
