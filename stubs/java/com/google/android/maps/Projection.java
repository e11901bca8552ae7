// Stand-in for the Google Maps v1 add-on (a map renderer that is not served): maps degrees linearly
// to the pixels of the view.
package com.google.android.maps;

import android.graphics.Point;

public class Projection {

    private final int width;
    private final int height;

    Projection(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        // Plain linear scaling; the real projection is Mercator.
        out.x = (int) ((in.getLongitudeE6() / 1E6 + 180) / 360 * width);
        out.y = (int) ((90 - in.getLatitudeE6() / 1E6) / 180 * height);
        return out;
    }
}
