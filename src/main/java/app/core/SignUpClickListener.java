package app.core;

import android.view.View;

final class SignUpClickListener implements View.OnClickListener {
    private WelcomeFragment host;

    SignUpClickListener(WelcomeFragment parent) {
        host = parent;
    }

    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) host.hostActivity).showFragment(new BackupFragment(), true, true);
        UserSession session = UserSession.getInstance(host.hostActivity);
        session.trackEvent(UserSession.ViewId.welcome_btnSignUp);
    }
}
