// Stand-in for Google Play Services Maps (CameraUpdate), written for this project: holds what the camera was asked to show.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** Set by newLatLngZoom, else null. */
    public final LatLng target;
    public final float zoom;
    /** Set by newLatLngBounds, else null. */
    public final LatLngBounds bounds;
    public final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
