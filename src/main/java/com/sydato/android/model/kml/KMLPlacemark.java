/*
 * Reads one Placemark element. Text children fill descriptive fields, LineString and Point
 * children become geometries in document order, and inline Style children are stored by id. Each
 * nested constructor moves the shared parser to its own end tag, so this loop resumes after it and
 * returns on </Placemark>.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLPlacemark {
	String id;
	String name;
	boolean visibility;
	boolean open;
	String address;
	String phoneNumber;
	String styleUrl;
	String description;
	String snippet;

	int snippetMax;
	
	ArrayList<KMLGeometry> geometries = new ArrayList<KMLGeometry>();
	HashMap<String, KMLStyle> styles = new HashMap<String, KMLStyle>(); 

	public KMLPlacemark(XmlPullParser xpp) throws XmlPullParserException, IOException {
	    int eventType = xpp.getEventType();
	    String currentTag;

	    // The id comes from the current event's attributes, so the parser must be on the Placemark
	    // start tag when this runs.
	    id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("Placemark")) {
	    		return;
	    	}

	    	try{
		        if(eventType == XmlPullParser.START_TAG) {
	    	       if(currentTag.equalsIgnoreCase("name")) {
		    	      name = xpp.nextText();
		           } else if(currentTag.equalsIgnoreCase("visibility")) { 
		    	      visibility = xpp.nextText().equals("1") ? true : false;		
		           } else if(currentTag.equalsIgnoreCase("open")) {
			          open = xpp.nextText().equals("1") ? true : false;
	    	       } else if(currentTag.equalsIgnoreCase("address")) {
	    	           address = xpp.nextText();
	    	       } else if(currentTag.equalsIgnoreCase("phoneNumber")) {
	    	           phoneNumber = xpp.nextText();
	    	       } else if(currentTag.equalsIgnoreCase("LineString")) {
	    		       KMLLineString lineString = new KMLLineString(xpp);
	    		       // LineStrings and Points share one list, so a Placemark with both keeps
	    		       // them in the order they appear.
	    		       geometries.add(lineString);
	    	       } else if(currentTag.equalsIgnoreCase("Point")) {
		    		   KMLPoint point = new KMLPoint(xpp);
		    		   geometries.add(point);
	    	       } else if(currentTag.equalsIgnoreCase("styleUrl")) {
	    		      styleUrl = xpp.nextText();
	    	       } else if(currentTag.equalsIgnoreCase("snippet")) {
	    		      // maxLines is read before nextText moves off the start tag. A non-numeric
	    		      // value is logged, and the snippet text is then not stored.
	    		      String max = xpp.getAttributeValue("", "maxLines");
	    		      if(max != null)
	    		    	  snippetMax = Integer.parseInt(max);
	    		      snippet = xpp.nextText();
	    	       } else if(currentTag.equalsIgnoreCase("description")) {
	    		      description = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("Style")) {
	    		      KMLStyle style = new KMLStyle(xpp);
	    		      // An inline style with an id already seen replaces the earlier one.
	    		      styles.put(style.id, style);
	    	       }
	            }
	        }
	        catch(NumberFormatException nfe)  {
	            Log.e("Guidebook", "Invalid number format for field  '" + xpp.getName() + "': " + nfe);
	        }
	        eventType = xpp.next();
	    }	
	}
	
	public ArrayList<KMLGeometry> getGeometries() {
		return this.geometries;
	}
	
	public HashMap<String, KMLStyle> getStyles() {
		return this.styles;
	}
	
	/**
	 * Drops the first character, as in "#trail" to "trail", and searches only the inline styles. A
	 * reference to a document-level style returns null here, while KMLDocument.getStyle searches
	 * the document's styles.
	 */
	public KMLStyle getStyle(String styleUrl) {
		return this.styles.get(styleUrl.substring(1));
	}
	
	public String getStyleUrl() {
		return this.styleUrl;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getDescription() {
		return this.description;
	}
}
