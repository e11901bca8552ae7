/*
 * Marker for the older Google Maps overlay API that can carry either a KML placemark or an
 * arbitrary object alongside its point, title and snippet. Each constructor sets at most one of
 * the two; the other stays null.
 */
package com.sydato.android.ui.view;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;
import com.sydato.android.model.kml.KMLPlacemark;

public class GuidebookOverlayItem extends OverlayItem {
  Object obj = null;

  private KMLPlacemark placemark;

  public GuidebookOverlayItem(GeoPoint point, String title, String snippet) {
    super(point, title, snippet);
  }

  public GuidebookOverlayItem(GeoPoint point, String title, String snippet, KMLPlacemark placemark) {
    super(point, title, snippet);
    this.placemark = placemark;
  }

  public GuidebookOverlayItem(GeoPoint point, String title, String snippet, Object obj) {
    super(point, title, snippet);
    this.setObj(obj);
  }

  public Object getObj() {
    return obj;
  }

  public void setObj(Object obj) {
    this.obj = obj;
  }


  public KMLPlacemark getPlacemark() {
    return placemark;
  }
}
