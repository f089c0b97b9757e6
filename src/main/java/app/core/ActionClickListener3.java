package app.core;

import android.view.View;

final class ActionClickListener3 implements View.OnClickListener {

    private ProfileFragment fragment;

    ActionClickListener3(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment.onActionClicked(fragment);
    }
}
