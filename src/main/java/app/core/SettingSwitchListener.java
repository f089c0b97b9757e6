package app.core;

import android.widget.CompoundButton;

/**
 * Passes the sound switch state to the settings screen.
 */
final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private UserProfile fragment;

    SettingSwitchListener(UserProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserProfile.setSoundEnabled(this.fragment, isChecked);
    }

}
