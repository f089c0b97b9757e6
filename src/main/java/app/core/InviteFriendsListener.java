package app.core;

import android.view.View;

/**
 * Opens the invite screen from the friends list.
 */
final class InviteFriendsListener implements View.OnClickListener {
    private FriendsFragment fragment;

    InviteFriendsListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment's activity must be a FragmentHostActivity, or the cast throws.
     */
    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) fragment.activity).showFragment(new InviteFragment(), true, true);
    }
}
