package app.core;

import android.view.View;

/**
 * Clicks open the photo dialog on the held settings.
 */
final class ProfilePhotoClickListener implements View.OnClickListener {
    private ProfileFragment settings;

    /**
     * Holds the fragment passed in here; every click calls showPhotoDialog on that same fragment.
     */
    ProfilePhotoClickListener(ProfileFragment backupSettings) {
        this.settings = backupSettings;
    }

    @Override
    public final void onClick(View view) {
        settings.showPhotoDialog();
    }
}
