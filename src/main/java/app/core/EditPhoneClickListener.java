package app.core;

import android.view.View;

/**
 * Click listener that opens the profile's phone dialog; the tapped view is not used.
 */
final class EditPhoneClickListener
        implements View.OnClickListener {

    /**
     * The click is forwarded to owner.showPhoneDialog().
     */
    private ProfileFragment owner;

    EditPhoneClickListener(ProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showPhoneDialog();
    }
}
