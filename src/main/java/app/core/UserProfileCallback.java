/*
 * Builds a ProfileData for a UserSession.FetchCallback once a Parse fetch finishes. On success it
 * calls onFetched with no error and the new profile. On failure it passes the exception, flagged
 * as a network error only for a connection failure.
 */
package app.core;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

/**
 * Turns the fetch result into a ProfileData and hands it to the FetchCallback; the profile is
 * always read from user.currentUser, not from the fetched object.
 */
final class UserProfileCallback implements GetCallback<ParseObject> {

    private ParseBackend user;
    private UserSession.FetchCallback callback;

    UserProfileCallback(ParseBackend user, UserSession.FetchCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void done(ParseObject object, ParseException e) {
        if (e == null) {
            // When the backend is not ready, the method returns without calling the callback, so
            // the caller gets no result for this fetch.
            if (!user.isReady()) return;
            final ProfileData userProfile = new ProfileData();
            userProfile.name = user.currentUser.getString("name");
            userProfile.phone = user.currentUser.getString("phone");
            userProfile.country = user.currentUser.getString("country");
            userProfile.email = user.currentUser.getEmail();
            // Parse getBoolean returns false for a missing key, so an absent flag reads as false.
            userProfile.emailVerified = user.currentUser.getBoolean("emailVerified");
            final ParseFile photoFile = user.currentUser.getParseFile("photo");
            // Optional fields are copied only when present, so ProfileData keeps its own defaults
            // for missing values.
            if (photoFile != null) userProfile.photoUrl = photoFile.getUrl();
            final String job = user.currentUser.getString("job");
            if (job != null) userProfile.job = job;
            final String cityName = user.currentUser.getString("cityName");
            if (cityName != null) userProfile.cityName = cityName;
            final String countryName = user.currentUser.getString("countryName");
            if (countryName != null) userProfile.countryName = countryName;
            final ParseGeoPoint geoPoint = user.currentUser.getParseGeoPoint("location");
            if (geoPoint != null) {
                // The arguments are passed longitude first, then latitude.
                userProfile.location = new GeoPoint(geoPoint.getLongitude(), geoPoint.getLatitude());
            }
            userProfile.isCancelled = user.currentUser.getBoolean("isCancelled");
            callback.onFetched(false, null, userProfile);
        } else {
            // Only CONNECTION_FAILED counts as a network error. Any other code is reported with
            // the flag false and the exception attached.
            boolean isNetworkError = (e.getCode() == ParseException.CONNECTION_FAILED);
            callback.onFetched(isNetworkError, e, null);
        }
    }
}
