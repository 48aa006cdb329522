/*
 * A mutable latitude/longitude pair; isValid rejects any point with either coordinate exactly 0.0,
 * including one built with the no-argument constructor.
 */
package net.priterex.milisource.android.service.model;

public class GeoPoint {
    public double lattitude;
    public double longitude;

    public  boolean isValid() {
        return lattitude != 0.0 && longitude != 0.0;
    }

    public GeoPoint() {
        super();
    }

    public GeoPoint(double lattitude, double longitude) {
        super();
        this.lattitude = lattitude;
        this.longitude = longitude;
    }

}
