package app.core;

import java.io.Serializable;

/**
 * A location; longitude comes first.
 */
public final class GeoPoint implements Serializable {
    /**
     * Both fields are public and mutable, so holders may change a point after construction.
     */
    public double longitude;
    public double latitude;

    public GeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
