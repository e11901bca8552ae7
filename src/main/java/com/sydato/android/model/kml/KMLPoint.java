/*
 * Reads a Point element into a single KMLCoordinates and an extrude flag, returning on </Point> so
 * that the caller's next() moves past it. A later coordinates child replaces an earlier one.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLPoint extends KMLGeometry {
	String id;
	boolean extrude;
	
	KMLCoordinates coordinates;
	
	public KMLCoordinates getCoordinates() {
		return this.coordinates;
	}
	
	public KMLPoint(XmlPullParser xpp) throws XmlPullParserException, IOException {

	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    this.id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("Point")) {
	    		return;
	    	}

	    	try{
		    	if(eventType == XmlPullParser.START_TAG) {
		    	   if(currentTag.equalsIgnoreCase("extrude")) {
			    	  this.extrude = xpp.nextText().equals("1") ? true : false;
			       } else if(currentTag.equalsIgnoreCase("coordinates")) {
				      String a = xpp.nextText().replace("\n", " ");
				      String coords = a.trim();
				      // The whole trimmed text is one tuple, so "10.75,59.91,0" gives lon "10.75",
				      // lat "59.91" and altitude "0". Inner spaces are not removed, so "10.75,
				      // 59.91" keeps the space in lat.
				      this.coordinates = new KMLCoordinates(coords);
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
