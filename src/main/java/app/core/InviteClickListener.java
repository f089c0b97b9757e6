/*
 * Opens InviteFragment over the profile screen, added to the back stack with slide animations,
 * then records a click on profile_btnInvite.
 */
package app.core;

import android.view.View;

final class InviteClickListener implements View.OnClickListener {
    private ProfileFragment owner;

    InviteClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((FragmentHostActivity) this.owner.activity).showFragment(new InviteFragment(), true, true);
        BackupUploader.getInstance(this.owner.activity).trackClick(BackupUploader.ViewId.profile_btnInvite);
    }
}
