package app.core;

import android.view.View;

/**
 * Passes clicks to BackupSettings.showCityDialog for the settings it holds.
 */
final class CancelClickListener2 implements View.OnClickListener {
    private BackupSettings settings;

    CancelClickListener2(BackupSettings backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        settings.showCityDialog();
    }
}
