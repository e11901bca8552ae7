/*
 * Reads a LineStyle element's color, color mode and width from the shared parser, returning on
 * </LineStyle>. KMLRouteOverlay takes its color and width when drawing a route.
 */
package com.sydato.android.model.kml;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLLineStyle {
	String id;
	public int color;
	public float width;
	String colorMode;
	
	public KMLLineStyle(XmlPullParser xpp) throws XmlPullParserException, IOException {

	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("LineStyle")) {
	    		return;
	    	}

	    	try{
	    	if(eventType == XmlPullParser.START_TAG) {
	           if(currentTag.equalsIgnoreCase("color")) {
	           	  String lineColor = xpp.nextText();
	           	  // Converts KML's aabbggrr order to Android ARGB by swapping red and blue, so
	           	  // "ff00ff00" stays opaque green while "ff0000ff" becomes opaque red.
	           	  int c = Color.parseColor("#" + lineColor);
	           	  this.color = Color.argb(Color.alpha(c), Color.blue(c), Color.green(c), Color.red(c));
	           } else if(currentTag.equalsIgnoreCase("colorMode")) {
	           	  this.colorMode = xpp.nextText();
	           } else if(currentTag.equalsIgnoreCase("width")) {
	              String w = xpp.nextText();
	              // A non-numeric width throws, is logged below and leaves width at its previous
	              // value, initially 0.
	              if(w != null)
	                  this.width = Float.parseFloat(w);  
	            }
	        }
	    }
	    catch(NumberFormatException nfe)  {
	        Log.e("Guidebook", "Invalid number format for field  '" + xpp.getName() + "': " + nfe);
	    }
	    eventType = xpp.next();
	    }
	}
}
