package app.core;

import android.view.View;

final class ActionClickListener3 implements View.OnClickListener {

    private BackupSettings fragment;

    ActionClickListener3(BackupSettings fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showNameDialog();
    }
}
