package app.core;

import android.view.View;

/**
 * Passes clicks to LoginFragment.showForgotPasswordDialog for the fragment it holds.
 */
final class RetryClickListener implements View.OnClickListener {
    private LoginFragment fragment;

    RetryClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginFragment.showForgotPasswordDialog(fragment);
    }
}
