package app.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a place text ("city, country") into coordinates with the platform geocoder. Blocking:
 * call it off the main thread.
 */
final class GeoCoder {
    private static Geocoder geocoder;

    /**
     * Must run before geocode, which uses the field without checking it. Later calls keep the
     * first geocoder.
     */
    static synchronized void init(Context context) {
        if (geocoder == null) {
            // The application context keeps the static field from holding an activity.
            geocoder = new Geocoder(context.getApplicationContext());
        }
    }

    /**
     * Returns [latitude, longitude] of the first match; throws when nothing matches.
     */
    @SuppressWarnings("deprecation")
    static ArrayList<Double> geocode(String key) throws Exception {
        // Asks for at most one result. A null or empty list, or a match without both coordinates,
        // throws.
        List<Address> addresses = geocoder.getFromLocationName(key, 1);
        if (addresses == null || addresses.isEmpty() || !addresses.get(0).hasLatitude() || !addresses.get(0).hasLongitude()) {
            throw new IOException("No location found for " + key);
        }
        // Latitude first, then longitude.
        ArrayList<Double> result = new ArrayList<Double>();
        result.add(addresses.get(0).getLatitude());
        result.add(addresses.get(0).getLongitude());
        return result;
    }
}
