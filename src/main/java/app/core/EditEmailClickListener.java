package app.core;

import android.view.View;

/**
 * Passes clicks to ProfileFragment.editEmail for the settings it was built with.
 */
final class EditEmailClickListener implements View.OnClickListener {
    private ProfileFragment settings;

    EditEmailClickListener(ProfileFragment backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        // Opens the e-mail editing on every tap. The tapped view is not used.
        settings.editEmail();
    }
}
