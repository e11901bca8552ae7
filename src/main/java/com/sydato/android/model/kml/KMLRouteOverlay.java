/*
 * Map overlay that draws a route as straight segments between consecutive coordinates, styled by a
 * KMLLineStyle or by fixed defaults. The coordinate strings are parsed and projected to pixels on
 * each draw call.
 */
package com.sydato.android.model.kml;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;

public class KMLRouteOverlay extends Overlay {
	private int color;
	private int width;
	
	ArrayList<KMLCoordinates>  coords;
	
	public KMLRouteOverlay(ArrayList<KMLCoordinates> coords, KMLLineStyle lineStyle) {
		this.coords = coords;
		
		if(lineStyle != null) {
			this.color = lineStyle.color;
			// The float width is truncated, so 2.7 becomes a 2 pixel stroke.
			this.width = (int) lineStyle.width;
		}
		else { //Default styles
			this.color = Color.parseColor("#6C8715");
			this.width = 5;
		}
	}
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {   
	    Projection projection = mapView.getProjection();
	    // Lines are painted only in the non-shadow pass, so they are not drawn twice.
	    if (shadow == false) {   		
	        Paint paint = new Paint();    		
	        paint.setAntiAlias(true);    		
	        paint.setColor(this.color);    		
	        paint.setStrokeWidth(this.width);      		
	        KMLCoordinates oldCoord = null;
			for (KMLCoordinates coord : this.coords) {
				// The first coordinate only seeds oldCoord, so n coordinates give n-1 segments and
				// fewer than two draw nothing.
				if(oldCoord == null) {
					oldCoord = coord;
					continue;
				}
				// GeoPoint takes integer microdegrees, so latitude "59.5" becomes 59500000. A
				// coordinate without a latitude has a null lat, and parseDouble throws.
				GeoPoint startGP = new GeoPoint((int)(Double.parseDouble(oldCoord.lat)*1E6), (int)(Double.parseDouble(oldCoord.lon)*1E6));  
				GeoPoint endGP = new GeoPoint((int)(Double.parseDouble(coord.lat)*1E6), (int)(Double.parseDouble(coord.lon)*1E6));  
				Point point = new Point();  
				projection.toPixels(startGP, point);  
				Point point2 = new Point();  
				projection.toPixels(endGP, point2);
				canvas.drawLine(point.x, point.y, point2.x, point2.y, paint);
				
				oldCoord = coord;
			}  
	    }
	    return super.draw(canvas, mapView, shadow, when);
	}
}
