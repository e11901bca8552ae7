// Stand-in for Google Maps Android API v2 (a map renderer, not served): the map's control switches.
package com.google.android.gms.maps;

public final class UiSettings {

    public boolean myLocationButtonEnabled;
    public boolean mapToolbarEnabled = true;
    public boolean compassEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
