package app.core;

import android.view.View;

/**
 * Action button on the phone-validation screen; asks for the verification code to be sent again.
 */
final class RequestCallClickListener implements View.OnClickListener {

    private ValidatePhoneFragment fragment;

    RequestCallClickListener(ValidatePhoneFragment validatePhoneFragment) {
        this.fragment = validatePhoneFragment;
    }

    @Override
    public final void onClick(View v) {
        // Each tap makes a new request; this listener keeps no state between taps.
        this.fragment.requestCall();
    }

}
