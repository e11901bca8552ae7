/*
 * Builds a KML document model from an XmlPullParser that must be on the Document start tag, since
 * the id is read from that event's attributes. Simple text children fill fields. Folder, Placemark
 * and Style start tags go to those classes' constructors, which advance the same parser up to
 * their own end tag; this loop's next() then steps past that tag. Styles are kept by id so that
 * getStyle can resolve a styleUrl reference.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLDocument {
	String id;
	String name;
	boolean visibility;
	boolean open;
	String address;
	String phoneNumber;
	String styleUrl;
	String description;
	
	ArrayList<KMLFolder> folders = new ArrayList<KMLFolder>();
	ArrayList<KMLPlacemark> placemarks = new ArrayList<KMLPlacemark>();
	HashMap<String, KMLStyle> styles = new HashMap<String, KMLStyle>();


	public KMLDocument(XmlPullParser xpp) throws XmlPullParserException, IOException {
		
	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	
	    	// Returning here leaves the parser on </Document>; without that end tag the loop reads
	    	// on to END_DOCUMENT.
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("Document")) {
	    		return;
	    	}
	    	
		    try{
		    	if(eventType == XmlPullParser.START_TAG) {
		    	   if(currentTag.equalsIgnoreCase("name")) {
			    	  name = xpp.nextText();
			       } else if(currentTag.equalsIgnoreCase("visibility")) { 
			    	  String vis = xpp.nextText();
			    	  // Only the exact text "1" counts as true, so "true" or "0" both give false.
			    	  visibility = vis.equals("1");		
			       } else if(currentTag.equalsIgnoreCase("open")) {
			    	  String o = xpp.nextText();
				      open = o.equals("1");
		    	   } else if(currentTag.equalsIgnoreCase("address")) {
		    	       address = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("phoneNumber")) {
		    	       phoneNumber = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("Folder")) {
		    		  KMLFolder folder = new KMLFolder(xpp);
		    		  folders.add(folder);
		    	   } else if(currentTag.equalsIgnoreCase("Placemark")) {
		    		  KMLPlacemark folder = new KMLPlacemark(xpp);
		    		  placemarks.add(folder);
		    	   } else if(currentTag.equalsIgnoreCase("Style")) {
		    		  KMLStyle style = new KMLStyle(xpp);
		    		  // A style whose id was already seen replaces the earlier one.
		    		  styles.put(style.id, style);
		    	   } else if(currentTag.equalsIgnoreCase("styleUrl")) {
		    		  styleUrl = xpp.nextText();
			       } else if(currentTag.equalsIgnoreCase("description")) {
			    		description = xpp.nextText();
		    	   }
		    	}
		    }
		    catch(NumberFormatException nfe)  {
		        Log.e("Guidebook", "Invalid number format for field  '" + xpp.getName() + "': " + nfe);
		    }
		    eventType = xpp.next();
	    }
	}
	
	public ArrayList<KMLPlacemark> getPlacemarks() {
		return this.placemarks;
	}
	
	public ArrayList<KMLFolder> getFolders() {
		return this.folders;
	}

	/**
	 * Drops the first character, so "#trail" finds the style stored under id "trail".
	 */
	public KMLStyle getStyle(String styleUrl) {
		return this.styles.get(styleUrl.substring(1));
	}

}
