/*
 * Submits the promo code typed into a MessageDialog's input field through UserSession and swaps
 * the OK button for a progress indicator while the request is running.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public final class EmailSubmitListener implements View.OnClickListener {

    public final SettingsFragment settingsFragment;
    public final MessageDialog dialog;

    EmailSubmitListener(SettingsFragment settingsFragment, MessageDialog dialog) {
        this.settingsFragment = settingsFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EditText inputEdit = this.dialog.inputEditText;
        // Empty input closes the dialog without sending any request.
        if (TextUtils.isEmpty(inputEdit.getText())) {
            this.dialog.dismiss();
            return;
        }
        // Hiding OK while the progress indicator shows prevents a second submit until the callback
        // answers.
        this.dialog.okButton.setVisibility(View.GONE);
        this.dialog.workingProgress.setVisibility(View.VISIBLE);
        // The callback receives this listener, whose public fields give it the dialog and the
        // settings fragment.
        UserSession.getInstance(this.settingsFragment.context).validatePromoCode(inputEdit.getText().toString(), new UserSession.PromoCodeCallback(this));
    }
}
