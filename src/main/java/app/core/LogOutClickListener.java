package app.core;

import android.view.View;

/**
 * Forwards clicks to the owner's second static handler.
 */
final class LogOutClickListener implements View.OnClickListener {
    private SettingsFragment owner;

    LogOutClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * The clicked view is ignored; only the owner is passed on.
     */
    @Override
    public final void onClick(View view) {
        SettingsFragment.logOut(this.owner);
    }
}
