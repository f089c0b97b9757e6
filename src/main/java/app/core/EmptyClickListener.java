/*
 * Click listener whose onClick does nothing. Setting it on a view makes the view clickable, so it
 * takes the tap without any effect.
 */
package app.core;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    EmptyClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // do nothing
    }

}
