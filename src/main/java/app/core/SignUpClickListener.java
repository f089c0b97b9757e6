/*
 * On tap, shows a new SignUpFragment through the host activity with both showFragment flags true,
 * then records the welcome sign-up button event.
 */
package app.core;

import android.view.View;

final class SignUpClickListener implements View.OnClickListener {
    private WelcomeFragment host;

    SignUpClickListener(WelcomeFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        ((FragmentHostActivity) host.hostActivity).showFragment(new SignUpFragment(), true, true);
        UserSession.getInstance(host.hostActivity).trackEvent(UserSession.ViewId.welcome_btnSignUp);
    }
}
