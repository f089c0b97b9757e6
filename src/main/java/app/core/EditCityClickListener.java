package app.core;

import android.view.View;

/**
 * Passes clicks to ProfileFragment.showCityDialog for the settings it holds.
 */
final class EditCityClickListener implements View.OnClickListener {
    private ProfileFragment settings;

    EditCityClickListener(ProfileFragment backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        // Opens the city dialog on every tap. The tapped view is not used.
        settings.showCityDialog();
    }
}
