package app.core;

import android.view.View;
import android.widget.CheckBox;

/**
 * Sends the checkbox state to the presenter after the click has already toggled it.
 */
final class AutoBackupsCheckBoxListener implements View.OnClickListener {

    private BackupFragment2 presenter;
    private CheckBox checkBox;

    AutoBackupsCheckBoxListener(BackupFragment2 presenter, CheckBox checkBox) {
        this.presenter = presenter;
        this.checkBox = checkBox;
    }

    /**
     * A click listener, unlike a checked-change listener, is not triggered by programmatic
     * setChecked calls, so those never reach the presenter.
     */
    @Override
    public void onClick(View v) {
        // isChecked() is read here, so this is the new state, not the previous one.
        this.presenter.onAutomaticBackupsCheckBoxClicked(this.checkBox.isChecked());
    }
}
