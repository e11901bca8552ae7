/*
 * Reads a Style element from the shared parser, keeping its id and handing a LineStyle child to
 * KMLLineStyle. It returns on </Style>, and other children are passed over without being parsed.
 */
package com.sydato.android.model.kml;

import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class KMLStyle {
	String id;
	public KMLIconStyle iconStyle;
	public KMLLineStyle lineStyle;

	public KMLStyle(XmlPullParser xpp) throws XmlPullParserException, IOException {
		
	    int eventType = xpp.getEventType();
	    String currentTag;
	    
	    id = xpp.getAttributeValue("", "id");
	    
	    while (eventType != XmlPullParser.END_DOCUMENT) {
	    	 
	    	currentTag = xpp.getName();
	    	
	    	if((eventType == XmlPullParser.END_TAG) && currentTag.equalsIgnoreCase("Style")) {
	    		return;
	    	}
	    	
	    	try {
		    	if(eventType == XmlPullParser.START_TAG) {
		    	   // KMLLineStyle stops on </LineStyle>, so this loop goes on with the Style's
		    	   // remaining children.
		    	   if(currentTag.equalsIgnoreCase("LineStyle")) {
		    		 this.lineStyle = new KMLLineStyle(xpp);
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
