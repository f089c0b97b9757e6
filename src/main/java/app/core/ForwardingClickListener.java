package app.core;

import android.view.View;

final class ForwardingClickListener
        implements View.OnClickListener {

    /**
     * The click is forwarded to owner.showPhoneDialog().
     */
    private BackupSettings owner;

    ForwardingClickListener(BackupSettings owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPhoneDialog();
    }
}
