/*
 * Click handler that closes the current screen. It calls the fragment's onPostCreate, hides the
 * keyboard for the focused view, shows the toolbar container on MainActivity, then pops the back
 * stack.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixratra.main.MainActivity;
import com.ixratra.ixratra.R;

final class HideKeyboardClickListener implements View.OnClickListener {
    private BaseFragment fragment;

    HideKeyboardClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onPostCreate();

        // Any failure while hiding the keyboard is ignored, so the toolbar and back-stack steps
        // still run.
        try {
            View view = fragment.activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception ignore) {}

        if (fragment.activity instanceof MainActivity) {
            ((MainActivity) fragment.activity).findViewById(
                    R.id.toolbarContainer).setVisibility(View.VISIBLE);
        }

        FragmentHostActivity host = (FragmentHostActivity) fragment.activity;
        // The loop body runs once, so exactly one back-stack entry is popped.
        for (int i = 0; i <= 0; ++i) {
            host.getSupportFragmentManager().popBackStack();
        }
    }
}
