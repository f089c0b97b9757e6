package app.core;

import android.view.View;

/**
 * Passes clicks to LoginFragment.attemptLogin for the fragment it holds.
 */
final class RefreshClickListener implements View.OnClickListener {
    private LoginFragment fragment;

    RefreshClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginFragment.attemptLogin(fragment);
    }
}
