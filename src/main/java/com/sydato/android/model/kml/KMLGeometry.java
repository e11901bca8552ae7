package com.sydato.android.model.kml;

/**
 * Base of the KML geometries a placemark holds.
 */
public abstract class KMLGeometry {
}
