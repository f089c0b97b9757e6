package app.core;

/**
 * The logged-in user's profile as read from the backend.
 */
public final class ProfileData {
    /**
     * Plain holder with no defaults: strings and location start null and flags start false.
     */
    public String name;
    public String phone;
    public String country;
    public String email;
    public String photoUrl;
    public String job;
    public String cityName;
    public String countryName;
    public boolean emailVerified;
    public boolean isCancelled;
    public boolean complete;
    public GeoPoint location;
}
