// Stand-in for Google Play Services Maps (OnMapReadyCallback), written for this project.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
