package app.core;

import android.view.View;

/**
 * Clicks open the photo dialog on the held settings.
 */
final class CloseClickListener implements View.OnClickListener {
    private BackupSettings settings;

    CloseClickListener(BackupSettings backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        settings.showPhotoDialog();
    }
}
