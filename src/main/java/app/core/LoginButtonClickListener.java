package app.core;

import android.view.View;

/**
 * Passes clicks to LoginFragment.attemptLogin for the fragment it holds.
 */
final class LoginButtonClickListener implements View.OnClickListener {
    private LoginFragment fragment;

    LoginButtonClickListener(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    /**
     * The clicked view is ignored; each click calls attemptLogin with the held fragment.
     */
    @Override
    public final void onClick(View view) {
        LoginFragment.attemptLogin(fragment);
    }
}
