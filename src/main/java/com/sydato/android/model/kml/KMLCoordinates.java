/*
 * Splits a comma-separated coordinate tuple into longitude, latitude and optional altitude
 * strings, kept unparsed; missing parts stay null.
 */
package com.sydato.android.model.kml;

public class KMLCoordinates {
	String lon;
	String lat;
	String altitude;
	
	public String getLat(){
		return this.lat;
	}
	
	public String getLon(){
		return this.lon;
	}
	
	public KMLCoordinates(String coords){
		String[] lonLat = coords.split(",");
		lon = lonLat[0];
		if(lonLat.length > 1) {
			lat = lonLat[1];
		}
		if(lonLat.length > 2) {
			altitude = lonLat[2];
		}
	}
}
