package app.core;

import android.view.View;

/**
 * Click listener with an empty body.
 */
final class NoOpClickListener implements View.OnClickListener {

    private UserProfile fragment;

    NoOpClickListener(UserProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // do nothing
    }

}
