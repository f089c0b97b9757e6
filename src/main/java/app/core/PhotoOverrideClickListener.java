/*
 * Click listener attached to the photo-override checkbox that holds the fragment and takes no
 * action on click.
 */
package app.core;

import android.view.View;

final class PhotoOverrideClickListener implements View.OnClickListener {
    private SettingsFragment fragment;

    PhotoOverrideClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Intentionally does nothing.
    }
}
