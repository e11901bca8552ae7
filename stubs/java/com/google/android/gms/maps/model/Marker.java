// Stand-in for Google Maps Android API v2 (a map renderer, not served): a marker placed on a map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private boolean removed;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Shows nothing here, unlike the real marker.
     */
    public void showInfoWindow() {
    }
}
