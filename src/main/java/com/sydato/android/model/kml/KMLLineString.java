/*
 * Reads a LineString element into an ordered list of coordinate tuples, taken from the text of its
 * coordinates child, plus the extrude and tessellate flags. It returns on </LineString> so that
 * the caller's next() moves past it. Each coordinates element appends to the list, so several of
 * them extend one list.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLLineString extends KMLGeometry {
	String id;
	boolean extrude;
	boolean tessellate;
	
	ArrayList<KMLCoordinates> coordinates = new ArrayList<KMLCoordinates>();
	
	public KMLLineString(XmlPullParser xpp) throws XmlPullParserException, IOException {

	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    this.id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("LineString")) {
	    		return;
	    	}
	    	
	    	try{
		    	if(eventType == XmlPullParser.START_TAG) {
		    	   if(currentTag.equalsIgnoreCase("extrude")) {
			    	  this.extrude = xpp.nextText().equals("1") ? true : false;
			       } else if(currentTag.equalsIgnoreCase("tessellate")) { 
			    	  this.tessellate = xpp.nextText().equals("1") ? true : false;		
			       } else if(currentTag.equalsIgnoreCase("coordinates")) {
				      // Newlines become spaces, so tuples written one per line are separated the
				      // same way as tuples on one line.
				      String a = xpp.nextText().replace("\n", " ");
				      String coords = a.trim();
				      // Matches "lon,lat" and "lon,lat,alt" tuples, each comma optionally
				      // followed by one whitespace character.
				      Pattern p = Pattern.compile("([-+]?[0-9]*\\.?[0-9]*,\\s?[-+]?[0-9]*\\.?[0-9]*(?:,\\s?[-+]?[0-9]*\\.?[0-9]*)?)");
				      Matcher m = p.matcher(coords);
				      // Each match is one tuple, and the separators between tuples fall outside
				      // the pattern and are skipped. For "10.1,59.9,0 10.2,59.8,0" two coordinates
				      // are added, in order.
				      while (m.find()) {
				    	  this.coordinates.add(new KMLCoordinates(m.group(0)));
			    	  }
		    	   }
		    	}
		    }
		    catch(NumberFormatException nfe)  {
		        Log.e("Guidebook", "Invalid number format for field  '" + xpp.getName() + "': " + nfe);
		    }
		    eventType = xpp.next();
	    }
	}
	
	public ArrayList<KMLCoordinates> getCoordinates() {
		return this.coordinates;
	}
	
	
}
