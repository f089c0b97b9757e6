/*
 * Click listener with an empty onClick. Attaching it makes the view clickable while a tap does
 * nothing.
 */
package app.core;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    private SettingsFragment fragment;

    NoOpClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // do nothing
    }

}
