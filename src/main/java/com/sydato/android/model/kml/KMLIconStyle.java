/*
 * Reads an IconStyle element from the shared parser into the color, scale, heading and hotspot
 * fields, returning on </IconStyle>. A malformed number is logged and that field keeps its value,
 * while later children are still read.
 */
package com.sydato.android.model.kml;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLIconStyle {
	String id;
	public int color;
	public float scale;
	public float heading;
	float hotspotX;
	float hotspotY;
	String colorMode;
	String hotspotXUnit;
	String hotspotYUnit;
	
	public KMLIconStyle(XmlPullParser xpp) throws XmlPullParserException, IOException {

	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("IconStyle")) {
	    		return;
	    	}
	    	
	    	try{
	            if(eventType == XmlPullParser.START_TAG) {
	                if(currentTag.equalsIgnoreCase("color")) {
	                	String lineColor = xpp.nextText();
	                	// KML writes colors as aabbggrr but parseColor reads aarrggbb, so red and
	                	// blue are swapped back: "ff0000ff" parses as opaque blue and is stored as
	                	// opaque red.
	                	int c = Color.parseColor("#" + lineColor);
	                	this.color = Color.argb(Color.alpha(c), Color.blue(c), Color.green(c), Color.red(c));
	                } else if(currentTag.equalsIgnoreCase("colorMode")) {
	                	this.colorMode = xpp.nextText();
	                } else if(currentTag.equalsIgnoreCase("scale")) {
	                   String w = xpp.nextText();
	                   if(w != null)
	                	   this.scale = Float.parseFloat(w);
	               } else if(currentTag.equalsIgnoreCase("heading")) {
	                   String w = xpp.nextText();
	                   if(w != null)
	                	   this.heading = Integer.parseInt(w);
	                } else if(currentTag.equalsIgnoreCase("hotSpot")) {
	                	// Hotspot values are start-tag attributes, so nextText is not called; if x
	                	// fails to parse, y and both unit strings stay unset.
	                	String hs = xpp.getAttributeValue("", "x");
	                	this.hotspotX = Float.parseFloat(hs);
	                	hs = xpp.getAttributeValue("", "y");
	                	this.hotspotY = Float.parseFloat(hs);
	                	this.hotspotXUnit = xpp.getAttributeValue("", "xunits");
	                	this.hotspotYUnit = xpp.getAttributeValue("", "yunits");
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
