package app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.parse.ParseException;
import com.ixratra.main.MainActivity;

/**
 * Result of the city change: on success the city dialog closes and the new place and its
 * coordinates are cached; on failure the dialog stays open so the user can retry.
 */
public final class SaveLocationCallback extends UserSession.SimpleCallback {
    private ProfileFragment fragment;
    private String cityName;
    private String countryName;

    SaveLocationCallback(ProfileFragment fragment, String cityName, String countryName) {
        this.fragment = fragment;
        this.cityName = cityName;
        this.countryName = countryName;
    }

    @Override
    public final void onSimpleResult(boolean networkError, ParseException e) {
        // The host activity must be a FragmentHostActivity, or this cast throws
        // ClassCastException.
        CityDialog dialog = CityDialog.from((FragmentHostActivity) fragment.activity);
        // The dialog is shared and shown again later, so its buttons come back in every case.
        dialog.okButton.setVisibility(View.VISIBLE);
        dialog.cancelButton.setVisibility(View.VISIBLE);
        dialog.progressBar.setVisibility(View.GONE);
        if (e == null) {
            dialog.dismiss();
            // The coordinates are read from the fragment when the result arrives and are stored as
            // strings, not floats.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.activity).edit();
            editor.putString("PREFERENCE_PROFILE_CITY_NAME", cityName);
            editor.putString("PREFERENCE_PROFILE_COUNTRY_NAME", countryName);
            editor.putString("PREFERENCE_PROFILE_LOCATION_LONGITUDE", String.valueOf(fragment.longitude));
            editor.putString("PREFERENCE_PROFILE_LOCATION_LATITUDE", String.valueOf(fragment.latitude));
            editor.apply();
            // apply() updates the in-memory preferences at once, so the refreshes below already
            // read the new place.
            dialog.refreshCityText();
            fragment.refreshProfile();
            ((MainActivity) fragment.activity).syncProfile(true);
            return;
        }
        // Only failures get here, so e is non-null; a network error is reported instead of its
        // code.
        if (networkError) {
            MessageDialog.showNetworkError(fragment.activity);
        } else {
            MessageDialog.showUnknownError(fragment.activity, e.getCode());
        }
    }
}
