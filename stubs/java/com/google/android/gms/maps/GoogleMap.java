// Stand-in for Google Play Services Maps (GoogleMap), written for this project: draws nothing, keeps the markers and the last camera update.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private CameraUpdate lastCameraUpdate;

    GoogleMap() {
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /**
     * Returns nothing, unlike the real map, which returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void animateCamera(CameraUpdate update) {
        lastCameraUpdate = update;
    }

    /** There are no tiles to load, so the map counts as loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public CameraUpdate getLastCameraUpdate() {
        return lastCameraUpdate;
    }
}
