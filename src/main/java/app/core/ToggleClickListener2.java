package app.core;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener {
    private BackupSettings target;

    ToggleClickListener2(BackupSettings backupSettings) {
        this.target = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; the share is on the settings object.
        this.target.shareProfile();
    }
}
