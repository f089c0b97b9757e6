package app.core;

import android.view.View;

/**
 * Passes clicks to BackupSettings.editEmail for the settings it was built with.
 */
final class ResendCodeClickListener implements View.OnClickListener {
    private BackupSettings settings;

    ResendCodeClickListener(BackupSettings backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        settings.editEmail();
    }
}
