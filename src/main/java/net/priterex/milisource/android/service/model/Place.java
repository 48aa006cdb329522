/*
 * A GeoPoint plus a fixed title and snippet; validity still depends only on the inherited
 * coordinates.
 */
package net.priterex.milisource.android.service.model;

public class Place extends GeoPoint {
    public final String title;
    public final String snippet;

    public Place(double lattitude, double longitude, String title, String snippet) {
        super(lattitude, longitude);
        this.title = title;
        this.snippet = snippet;
    }
}
