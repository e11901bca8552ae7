// Stand-in for Google Maps Android API v2 (a map renderer, not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
