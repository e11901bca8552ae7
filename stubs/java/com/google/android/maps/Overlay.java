// Stand-in for the Google Maps v1 add-on (a map renderer that is not served).
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        return false;
    }
}
