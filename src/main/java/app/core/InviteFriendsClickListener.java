/*
 * Click handler that pushes a new InviteFragment on the host activity and then records the click
 * under the backup_btnInvite view id.
 */
package app.core;

import android.view.View;

final class InviteFriendsClickListener implements View.OnClickListener {
    private BaseFragment parent;

    InviteFriendsClickListener(BaseFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        ((FragmentHostActivity) this.parent.activity).showFragment(new InviteFragment(), true, true);
        UserSession.getInstance(this.parent.activity).trackClick(UserSession.ViewId.backup_btnInvite);
    }
}
