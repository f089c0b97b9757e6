package app.core;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * City suggestions for the city dialog, looked up with the platform geocoder as the user types.
 * descriptions holds the shown "City, Region, Country" texts; keys holds, at the same index, the
 * text CoordinatesTask geocodes for the coordinates (here a key is its description).
 */
final class LocationAdapter extends ArrayAdapter<String> {
    /**
     * Filled only by publishResults, which replaces the list rather than changing it in place.
     */
    public List<String> descriptions = new ArrayList<String>();
    public List<String> keys = new ArrayList<String>();
    private Geocoder geocoder;

    LocationAdapter(FragmentHostActivity activity) {
        super(activity, android.R.layout.simple_dropdown_item_1line);
        this.geocoder = new Geocoder(activity.getApplicationContext());
    }

    /**
     * Each call builds a new filter; all of them share this adapter's geocoder.
     */
    @Override
    public Filter getFilter() {
        return new CityFilter();
    }

    private final class CityFilter extends Filter {
        /**
         * Runs on the filter's worker thread; a failed lookup gives no suggestions.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> found = new ArrayList<String>();
            // Null, empty or blank input skips the lookup and yields an empty list, which clears
            // the suggestions.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                try {
                    // Blocking lookup capped at 5 results; it runs on the filter's worker thread,
                    // not the UI thread.
                    List<Address> addresses = geocoder.getFromLocationName(constraint.toString(), 5);
                    for (Address address : addresses) {
                        // Falls back to the feature name when there is no locality; entries still
                        // lacking a city or country are dropped.
                        String city = address.getLocality() != null ? address.getLocality() : address.getFeatureName();
                        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(address.getCountryName())) {
                            continue;
                        }
                        // The region is left out when empty or equal to the city, so "X, X,
                        // Country" becomes "X, Country".
                        String description = TextUtils.isEmpty(address.getAdminArea()) || address.getAdminArea().equals(city)
                                ? city + ", " + address.getCountryName()
                                : city + ", " + address.getAdminArea() + ", " + address.getCountryName();
                        // Several addresses can give the same text; only the first is kept, in
                        // geocoder order.
                        if (!found.contains(description)) {
                            found.add(description);
                        }
                    }
                } catch (Exception ex) {/* no suggestions */}
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // keys refers to the same list as descriptions, so index i of both always matches.
            descriptions = (List<String>) results.values;
            keys = descriptions;
            // Stops clear() and addAll() from each notifying; the single notifyDataSetChanged()
            // below turns notifying back on.
            setNotifyOnChange(false);
            clear();
            addAll(descriptions);
            notifyDataSetChanged();
        }
    }
}
