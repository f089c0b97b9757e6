package app.core;

import android.view.View;

/**
 * Passes clicks to BackupSettings.showJobDialog for the given settings.
 */
final class EditClickListener implements View.OnClickListener {
    private BackupSettings settings;

    EditClickListener(BackupSettings backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        settings.showJobDialog();
    }
}
