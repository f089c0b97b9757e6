package app.core;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    private UserProfile owner;

    ForwardClickListener(UserProfile p_owner) {
        owner = p_owner;
    }

    @Override
    public final void onClick(View v) {
        // The click is handed to UserProfile.access$2700 for this profile.
        UserProfile.access$2700(owner);
    }
}
