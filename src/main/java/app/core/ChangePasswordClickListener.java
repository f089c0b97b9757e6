package app.core;

import android.view.View;

/**
 * Forwards clicks to the owner's static handler.
 */
final class ChangePasswordClickListener implements View.OnClickListener {
    private SettingsFragment owner;

    ChangePasswordClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The handler is static, so the fragment is passed to it explicitly.
        SettingsFragment.changePassword(this.owner);
    }
}
