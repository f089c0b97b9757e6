package app.core;

import android.view.View;

/**
 * Submit button on the phone-validation screen; forwards the clicked view to code submission.
 */
final class SmsDoneClickListener implements View.OnClickListener {

    private ValidatePhoneFragment fragment;

    SmsDoneClickListener(ValidatePhoneFragment validatePhoneFragment) {
        this.fragment = validatePhoneFragment;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view is passed along unchanged, and every click submits again.
        ValidatePhoneFragment.onSubmitCode(this.fragment, v);
    }
}
