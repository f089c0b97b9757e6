package app.core;

import android.view.View;

/**
 * The owner is kept only to reach its activity, which must be a FragmentHostActivity for the cast
 * in onClick.
 */
final class SettingsInviteClickListener implements View.OnClickListener {
    private SettingsFragment owner;

    SettingsInviteClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Opens the invite screen, then records the settings invite button press.
     */
    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) owner.activity).showFragment(new InviteFragment(),
                true, true);

        BackupUploader.getInstance(owner.activity).trackEvent(
                BackupUploader.ViewId.settings_btnInvite);
    }
}
