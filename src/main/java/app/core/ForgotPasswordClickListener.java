package app.core;

import android.view.View;

/**
 * Passes clicks to LoginFragment.showForgotPasswordDialog for the fragment it holds.
 */
final class ForgotPasswordClickListener implements View.OnClickListener {
    private LoginFragment fragment;

    ForgotPasswordClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        // A static helper that takes the fragment; the tapped view is not used.
        LoginFragment.showForgotPasswordDialog(fragment);
    }
}
