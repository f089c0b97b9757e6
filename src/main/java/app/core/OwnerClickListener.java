package app.core;

import android.view.View;

/**
 * Forwards clicks to the owner's static handler.
 */
final class OwnerClickListener implements View.OnClickListener {
    private SettingsFragment owner;

    OwnerClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment.changePassword(this.owner);
    }
}
