/*
 * Reads a Folder element into a tree node. Text children fill fields, nested Folder elements
 * recurse into this constructor and Placemark elements go to KMLPlacemark, each advancing the
 * shared parser to its own end tag. The loop returns on </Folder>, leaving the parser there for
 * the caller's next().
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLFolder {
	String id;
	String name;
	boolean visibility;
	boolean open;
	String address;
	String phoneNumber;
	String styleUrl;
	String snippet;
	String description;
	
	int snippetMax;
	
	ArrayList<KMLFolder> folders = new ArrayList<KMLFolder>();
	ArrayList<KMLPlacemark> placemarks = new ArrayList<KMLPlacemark>();
	
	
	public KMLFolder(XmlPullParser xpp) throws XmlPullParserException, IOException {

	    // Stepping past the folder's own start tag keeps the loop from taking it for a nested
	    // Folder and recursing.
	    if(xpp.getName().equalsIgnoreCase("Folder")) {
	    	xpp.next();
	    }
	    
	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("Folder")) {
	    		return;
	    	}
	    	
		    try{
		    	if(eventType == XmlPullParser.START_TAG) {
		    	   if(currentTag.equalsIgnoreCase("name")) {
			    	  name = xpp.nextText();
			       } else if(currentTag.equalsIgnoreCase("visibility")) { 
			    	  // Only the exact text "1" gives true.
			    	  visibility = xpp.nextText().equals("1") ? true : false;		
			       } else if(currentTag.equalsIgnoreCase("open")) {
				      open = xpp.nextText().equals("1") ? true : false;
		    	   } else if(currentTag.equalsIgnoreCase("address")) {
		    	       address = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("phoneNumber")) {
		    	       phoneNumber = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("Folder")) {
		    		  KMLFolder folder = new KMLFolder(xpp);
		    		  folders.add(folder);
		    	   } else if(currentTag.equalsIgnoreCase("Placemark")) {
		    		  KMLPlacemark placemark = new KMLPlacemark(xpp);
		    		  placemarks.add(placemark);
		    	   } else if(currentTag.equalsIgnoreCase("styleUrl")) {
		    		  styleUrl = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("snippet")) {
		    		  // maxLines is read before nextText because attributes exist only while the
		    		  // parser is on the start tag; maxLines="3" sets snippetMax to 3, and an
		    		  // absent attribute leaves it at 0. A non-numeric value throws before
		    		  // nextText, so the catch logs it and this snippet's text is not stored.
		    		  String max = xpp.getAttributeValue("", "maxLines");
		    		  if(max != null)
		    			  snippetMax = Integer.parseInt(max);
		    		  snippet = xpp.nextText();
		    	   } else if(currentTag.equalsIgnoreCase("description")) {
		    		  description = xpp.nextText();
		    	   }
		    	}
		    }
		    catch(NumberFormatException nfe)  {
		        Log.e("Guidebook", "Invalid number format for field  '" + xpp.getName() + "': " + nfe);
		    }
		    // next() moves past the end tag left by nextText or by a nested constructor.
		    eventType = xpp.next();
	    }
	}
	
	public ArrayList<KMLFolder> getFolders() {
		return this.folders;
	}
	
	public ArrayList<KMLPlacemark> getPlacemarks() {
		return this.placemarks;
	}
}
