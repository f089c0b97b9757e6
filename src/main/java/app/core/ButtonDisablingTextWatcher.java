/*
 * Disables the OK button of the CityDialog reached through the owner's activity on every text
 * change; LocationItemClickListener turns it back on when a suggestion is tapped.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

final class ButtonDisablingTextWatcher
    implements TextWatcher {

    private ProfileFragment owner;

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        CityDialog.from((FragmentHostActivity)owner.activity).okButton.setEnabled(false);
    }

    ButtonDisablingTextWatcher(ProfileFragment owner) {
        this.owner = owner;
    }
}
