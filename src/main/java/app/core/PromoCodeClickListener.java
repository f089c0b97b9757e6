package app.core;

import android.view.View;

/**
 * Bound to the promo code button in SettingsFragment.onActivityCreated, holding that fragment.
 */
final class PromoCodeClickListener implements View.OnClickListener {
    private SettingsFragment owner;

    PromoCodeClickListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The click is handed to SettingsFragment.showPromoCodeDialog for this profile.
        SettingsFragment.showPromoCodeDialog(owner);
    }
}
