package app.core;

import android.view.View;

/**
 * Passes clicks to ProfileFragment.showJobDialog for the given settings.
 */
final class EditClickListener implements View.OnClickListener {
    private ProfileFragment settings;

    EditClickListener(ProfileFragment backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        settings.showJobDialog();
    }
}
