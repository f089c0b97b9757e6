package app.core;

import android.view.View;

/**
 * Share button listener that calls shareProfile on the given ProfileFragment on every click.
 */
final class ShareClickListener implements View.OnClickListener {
    private ProfileFragment target;

    ShareClickListener(ProfileFragment backupSettings) {
        this.target = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; the share is on the settings object.
        this.target.shareProfile();
    }
}
