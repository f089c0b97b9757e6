package app.core;

import android.view.View;

/**
 * OK of the city dialog: saves the picked suggestion unless it is the city already stored.
 */
final class CitySubmitClickListener implements View.OnClickListener {
    private ProfileFragment fragment;
    private String previousCity;

    /**
     * previousCity is captured when the listener is made, so saves made later do not update it.
     */
    CitySubmitClickListener(ProfileFragment fragment, String previousCity) {
        this.fragment = fragment;
        this.previousCity = previousCity;
    }

    @Override
    public final void onClick(View view) {
        // Nothing was picked from the suggestions yet, so there is nothing to save.
        if (fragment.pendingName == null) {
            return;
        }
        CityDialog dialog = CityDialog.from((FragmentHostActivity) fragment.activity);
        // The stored city is compared in the form "name, city"; for example, name "A" and city "B"
        // give "A, B". An unchanged pick closes without saving.
        if ((fragment.pendingName + ", " + fragment.pendingCity).equals(previousCity)) {
            dialog.dismiss();
            return;
        }
        // The buttons stay hidden until SaveLocationCallback closes the dialog or restores them.
        dialog.okButton.setVisibility(View.GONE);
        dialog.cancelButton.setVisibility(View.GONE);
        dialog.progressBar.setVisibility(View.VISIBLE);
        fragment.submitCity(fragment.pendingName, fragment.pendingCity, null);
    }
}
