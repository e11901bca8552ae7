/*
 * Holds a venue's name, address, coordinates and zoom, loaded from a guide's guidebook_venue
 * table, a JSON address object or an XML venue element. Each source fills a different subset of
 * fields. The database fills every field, JSON fills only id and the four address lines, and XML
 * fills id, name, address, coordinates and zoom. The has- and string helpers treat null and empty
 * text the same, so callers can build address lines from whatever the source supplied.
 */
package com.sydato.android.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Location {

    public int id;
    public int guide_id;
    public String name;
    public String description;
    public String imagePath;
    public String street;
    public String city;
    public String state;
    public String zipcode;
    public double longitude;
    public double latitude;
    public int zoom;
    public Date last_updated;

    public Location(Context c, String productIdentifier, SQLiteDatabase db) {

        // Only the first venue row is read. The cursor is closed at the end of the constructor.
        Cursor locationCursor = db.query("guidebook_venue", new String[]{"id", "guide_id", "name", "description", "image", "street", "city", "state", "zipcode", "longitude", "latitude", "zoom", "last_updated"},
                null, new String[0], null, null, null);

        locationCursor.moveToFirst();

        // columns are read in the order of the projection above
        int index = 0;
        String id = locationCursor.getString(index);
        // id and guide_id must be numeric text, because Integer.parseInt runs with no null check.
        this.id = Integer.parseInt(id);

        index++;
        String guide_id = locationCursor.getString(index);
        this.guide_id = Integer.parseInt(guide_id);

        index++;
        this.name = locationCursor.getString(index);

        index++;
        this.description = locationCursor.getString(index);

        index++;
        this.imagePath = locationCursor.getString(index);

        index++;
        this.street = locationCursor.getString(index);

        index++;
        this.city = locationCursor.getString(index);

        index++;
        this.state = locationCursor.getString(index);

        index++;
        this.zipcode = locationCursor.getString(index);

        index++;
        String longitude = locationCursor.getString(index);
        // The nullable numeric columns keep the field defaults when null. For example, a null zoom
        // leaves 0 and a null latitude leaves 0.0.
        if (longitude != null) {
            this.longitude = Double.parseDouble(longitude);
        }

        index++;
        String latitude = locationCursor.getString(index);
        if (latitude != null) {
            this.latitude = Double.parseDouble(latitude);
        }

        index++;
        String zoom = locationCursor.getString(index);
        if (zoom != null) {
            this.zoom = Integer.parseInt(zoom);
        }

        index++;
        String last_updated = locationCursor.getString(index);
        if (last_updated != null) {
            // The timestamp is interpreted in the device's default zone. A null column leaves
            // last_updated null.
            this.last_updated = DateUtil.iso8601ToDate(last_updated, TimeZone.getDefault());
        }

        locationCursor.close();

    }

    /**
     * A null id leaves id at 0. Address keys are read in order, so a missing "state" ends reading
     * there and leaves state and zipcode null.
     */
    public Location(JSONObject obj, String id) {
        super();

        if (id != null) {
            this.id = Integer.parseInt(id);
        }

        try {
            this.street = obj.getString("street");
            this.city = obj.getString("city");
            this.state = obj.getString("state");
            this.zipcode = obj.getString("zipcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String formattedAddress() {
        // Parts are joined without checks, so a null part appears as the text "null". Otherwise
        // the result looks like "1 Main St\nSpringfield, IL 62701".
        return this.street + "\n" + this.city + ", " + this.state + " " + this.zipcode;
    }

    /**
     * The parser must sit on the venue start tag, because the id attribute is read before any
     * event is advanced. The loop stops on the closing venue tag and leaves the parser there.
     * Address children are delegated to getAddress.
     */
    public Location(XmlPullParser xpp) throws XmlPullParserException, IOException {
        super();

        int eventType = xpp.getEventType();
        // The venue element needs a numeric id attribute, since Integer.parseInt runs on it
        // directly.
        id = Integer.parseInt(xpp.getAttributeValue("", "id"));

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = xpp.getName();

            if ((eventType == XmlPullParser.END_TAG)
                    && tag.equalsIgnoreCase("venue")) {
                break;
            }

            if (eventType == XmlPullParser.START_TAG) {
                if (tag.equalsIgnoreCase("name")) {
                    name = xpp.nextText();
                } else if (tag.equalsIgnoreCase("address")) {
                    getAddress(xpp);
                }
            }
            eventType = xpp.next();
        }
    }

    /**
     * Consumes events up to and including recognition of the closing address tag, then stops there
     * so that the caller's next() moves past it. The XML tag for the postal code is "zip", stored
     * in zipcode.
     */
    public void getAddress(XmlPullParser xpp) throws XmlPullParserException, IOException {
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = xpp.getName();

            if ((eventType == XmlPullParser.END_TAG) && tag.equalsIgnoreCase("address")) {
                break;
            }

            if (eventType == XmlPullParser.START_TAG) {
                if (tag.equalsIgnoreCase("street")) {
                    this.street = xpp.nextText();
                } else if (tag.equalsIgnoreCase("city")) {
                    this.city = xpp.nextText();
                } else if (tag.equalsIgnoreCase("state")) {
                    this.state = xpp.nextText();
                } else if (tag.equalsIgnoreCase("zip")) {
                    this.zipcode = xpp.nextText();
                } else if (tag.equalsIgnoreCase("zoom")) {
                    try {
                        // Fractional zoom text is rounded to the nearest integer, for example
                        // "14.6" gives 15. Text that is not a number sets zoom to 0 and logs an
                        // error.
                        Float zoomFloat = Float.valueOf(xpp.nextText());
                        this.zoom = Math.round(zoomFloat);
                    } catch (NumberFormatException nfe) {
                        Log.e("Guidebook", "Invalid number format for Zoom in Location");
                        this.zoom = 0;
                    }
                } else if (tag.equalsIgnoreCase("longitude")) {
                    // Coordinates are parsed as float and then widened to double, so only about
                    // seven significant digits survive.
                    this.longitude = Float.valueOf(xpp.nextText());
                    Log.d("Guidebook", "venue longitude: " + Double.toString(this.longitude));
                } else if (tag.equalsIgnoreCase("latitude")) {
                    this.latitude = Float.valueOf(xpp.nextText());
                    Log.d("Guidebook", "venue latitude: " + Double.toString(this.latitude));
                }
            }
            eventType = xpp.next();
        }
    }


    // address line 1,
    public String getStreetString() {
        return this.street;
    }

    // "City, State"
    public String getCityStateString() {
        // Only non-empty city and state values are passed to Util.joinCollection with a ", "
        // separator.
        List<String> locationList = new ArrayList<String>();
        if (this.hasCity()) {
            locationList.add(this.city);
        }
        if (this.hasState()) {
            locationList.add(this.state);
        }

        return Util.joinCollection(", ", locationList);
    }

    public boolean hasCityOrState() {
        return this.hasCity() || this.hasState();
    }

    public boolean hasStreet() {
        // TextUtils.isEmpty counts both null and "" as missing.
        return !TextUtils.isEmpty(street);
    }


    public boolean hasCity() {
        return !TextUtils.isEmpty(city);
    }


    public boolean hasState() {
        return !TextUtils.isEmpty(state);
    }


    public boolean hasZipcode() {
        return !TextUtils.isEmpty(zipcode);
    }

}
