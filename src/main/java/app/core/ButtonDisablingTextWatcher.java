package app.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit to the city text disables saving until a suggestion is picked again.
 */
final class ButtonDisablingTextWatcher
    implements TextWatcher {

    private BackupSettings owner;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        CityDialog.from((FragmentHostActivity)owner.activity).okButton.setEnabled(false);
    }

    ButtonDisablingTextWatcher(BackupSettings backupsettings) {
        owner = backupsettings;
    }
}
