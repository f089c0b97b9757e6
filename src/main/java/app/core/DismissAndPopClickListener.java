/*
 * Click handler that dismisses the given dialog, then pops the back stack of the activity hosting
 * the owner's fragment.
 */
package app.core;

import android.view.View;

final class DismissAndPopClickListener
        implements View.OnClickListener {

    private DialogController owner;
    private MessageDialog dialog;

    DismissAndPopClickListener(DialogController owner, MessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The cast throws ClassCastException unless that activity is a FragmentHostActivity.
        FragmentHostActivity activity = (FragmentHostActivity) owner.fragment.activity;
        // The loop runs exactly once, so one back-stack entry is popped per click.
        for (int p = 0; p <= 0; p++) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
