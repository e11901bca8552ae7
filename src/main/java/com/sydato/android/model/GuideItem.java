/*
 * Models a guide entry in a browse list, built from an org.json object or from a map of
 * already-parsed fields. Start and end dates are stored without a zone suffix and are read as UTC.
 * The nested Venue can be read from a streaming JsonReader or from a JSONObject, and
 * needsAppUpdate compares the guide's minimum Android app version with the running app's version
 * resource.
 */
package com.sydato.android.model;

import android.content.Context;
import android.util.Log;

import com.sydato.android.appcore.R;
import com.sydato.android.parsing.JsonReader;
import com.sydato.android.util.DateUtil;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideItem extends BrowseItem implements Serializable {

    public static class Venue implements Serializable {
        /**
         * Reads one venue object from the stream. Keys with null values and unknown keys are
         * skipped, so their fields stay null.
         */
        public static Venue readVenue(JsonReader reader) throws IOException {
            String city = null;
            String state = null;
            String name = null;
            String zipcode = null;

            reader.beginObject();
            try {
                while (reader.hasNext()) {
                    String key     = reader.nextName();
                    // The next token is checked before any value is read, so a null is skipped
                    // instead of being read as a string.
                    boolean isNull = reader.peek() == JsonReader.JsonToken.NULL;

                    if (isNull) {
                        reader.skipValue();
                    } else if (key.equals("city")) {
                        city = reader.nextString();
                    } else if (key.equals("state")) {
                        state = reader.nextString();
                    } else if (key.equals("name")) {
                        name = reader.nextString();
                    } else if (key.equals("zipcode")) {
                        zipcode = reader.nextString();
                    } else {
                        reader.skipValue();
                    }
                }
            } catch (EOFException exception) {
                Log.e("test", exception.getMessage());
            }
            reader.endObject();

            return new Venue(city, state, name, zipcode);
        }

        private static Venue parseVenue(JSONObject json) {
            if (json == null) return null;
            else return new Venue(json);
        }

        public final String city;
        public final String state;
        public final String name;
        public final String zipcode;

        /**
         * optString returns "" for missing keys, so a venue built here has empty strings where
         * readVenue would leave nulls.
         */
        public Venue(JSONObject venueJson) {
            city    = venueJson.optString("city");
            state   = venueJson.optString("state");
            name    = venueJson.optString("name");
            zipcode = venueJson.optString("zipcode");
        }

        private Venue(String city, String state, String name, String zipcode) {
            this.city    = city;
            this.state   = state;
            this.name    = name;
            this.zipcode = zipcode;
        }
    }

    private static Date parseDate(String dateString) {
        // A trailing "Z" is appended, so the zone-less text is parsed as UTC.
        return dateString == null ? null : DateUtil.iso8601WithT_ToDate(dateString + "Z");
    }

    private static String formatDate(Date date) {
        return DateUtil.iso8601WithT_Formatter.format(date).replace("Z", "");
    }

    public final int guideVersion;
    public final Date startDate;
    public final Date endDate;
    public final String gb_url;
    public final Venue venue;
    public final String productIdentifier;
    public final int minAppVersion;

    public boolean needsAppUpdate(Context context) {
        // The app needs updating only when its gb_version resource is below minAppVersion, for
        // example 300 < 310. A missing key gives 0, so no update is asked for.
        return context.getResources().getInteger(R.integer.gb_version) < minAppVersion;
    }

    public GuideItem(JSONObject json) throws JSONException {
        super("guide", json);

        guideVersion       = json.optInt("guideVersion");
        // optString never returns null, so a missing date reaches parseDate as an empty string,
        // and the null branch is taken only from the map constructor.
        startDate          = parseDate(json.optString("startDate"));
        endDate            = parseDate(json.optString("endDate"));
        gb_url             = json.optString("gb_url");
        venue              = Venue.parseVenue(json.optJSONObject("venue"));
        productIdentifier  = json.optString("productIdentifier");
        minAppVersion      = json.optInt("minAppVersion-Android");
    }

    /**
     * The map values must already be typed. guideVersion and minAppVersion-Android must be present
     * Integers because they are unboxed into int, and venue must already be a Venue object.
     */
    public GuideItem(Map<String, Object> fields) {
        super("guide", fields);

        guideVersion       = (Integer) fields.get("guideVersion");
        startDate          = parseDate((String) fields.get("startDate"));
        endDate            = parseDate((String) fields.get("endDate"));
        gb_url             = (String) fields.get("gb_url");
        venue              = (Venue) fields.get("venue");
        productIdentifier  = (String) fields.get("productIdentifier");
        minAppVersion      = (Integer) fields.get("minAppVersion-Android");
    }
}
