/*
 * Counts down the resend button label for a ValidatePhoneFragment by re-posting itself on the main
 * thread until the fragment's resend deadline passes, then hands over to
 * ValidatePhoneFragment.updateResendTimer.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.ixratra.ixratra.R;

final class CallCountdownRunnable implements Runnable {

    private ValidatePhoneFragment callFragment;

    CallCountdownRunnable(ValidatePhoneFragment fragment) {
        this.callFragment = fragment;
    }

    @Override
    public final void run() {
        // A remaining time of zero or less ends the loop, because this branch returns without
        // posting again.
        long remainingDuration = this.callFragment.resendDeadline - System.currentTimeMillis();
        if (remainingDuration <= 0) {
            ValidatePhoneFragment.updateResendTimer(this.callFragment, false, false, true);
            return;
        }

        // Rounds up to whole seconds, so 1500 ms left shows 2 and 1 ms left shows 1.
        int seconds = (int) Math.ceil(((double) Math.abs(remainingDuration)) / 1000.0d);
        // resendAttempts holds the last second count drawn, so the label is rewritten only when
        // the count changes and the fragment is resumed.
        if (!(seconds == this.callFragment.resendAttempts || !this.callFragment.isResumed())) {
            Button actionButton = (Button) this.callFragment.getView().findViewById(R.id.btnCall);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.callFragment.getActivity().getString(R.string.btnCallPreSeconds));
            stringBuilder.append(seconds);
            stringBuilder.append(this.callFragment.getActivity().getString(R.string.btnCallPostSeconds));
            actionButton.setText(stringBuilder.toString());
            this.callFragment.resendAttempts = seconds;
        }
        // Polls every 100 ms, which keeps the shown count within a tenth of a second of the real
        // one.
        new Handler(Looper.getMainLooper()).postDelayed(this, 100);
    }

}
