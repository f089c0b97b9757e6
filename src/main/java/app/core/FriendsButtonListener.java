package app.core;

import android.view.View;

/**
 * Opens a FriendsFragment through the hosting activity when the profile's friends button is
 * clicked, then records the click in the user session.
 */
final class FriendsButtonListener implements View.OnClickListener {

    private ProfileFragment host;

    FriendsButtonListener(ProfileFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) host.activity).showFragment(new FriendsFragment(), true, true);
        UserSession.getInstance(host.activity).trackClick(UserSession.ViewId.profile_btnFriends);
    }
}
