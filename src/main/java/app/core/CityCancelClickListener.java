package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancel of the city dialog: closes it and hides the keyboard its text field opened.
 */
final class CityCancelClickListener implements View.OnClickListener {
    private ProfileFragment fragment;

    CityCancelClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CityDialog dialog = CityDialog.from((FragmentHostActivity) fragment.activity);
        // Hiding the keyboard is best effort; any failure here still lets the dialog close below.
        try {
            InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown, not only when it opened implicitly.
            imm.hideSoftInputFromWindow(dialog.cityInput.getWindowToken(), 0);
        } catch (Exception ex) {/* ignore */}
        dialog.dismiss();
    }
}
