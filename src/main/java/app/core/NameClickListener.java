package app.core;

import android.view.View;

/**
 * Opens the profile fragment's name dialog on every click.
 */
final class NameClickListener implements View.OnClickListener {

    private ProfileFragment fragment;

    NameClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showNameDialog();
    }
}
