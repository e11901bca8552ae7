/*
 * Models a single event as a GBObject, filled either from a row of the guidebook_event table or
 * from plain search-result strings. Both constructors set the type to "event" and turn the stored
 * ISO 8601 start and end strings into Date values. They use the supplied zone, or the device
 * default when it is null.
 */
package com.sydato.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Event extends GBObject {

    public String description;
    public ArrayList<String> tracks = new ArrayList<>();
    public boolean addToSchedule;
    public String image;
    public boolean allDay = false;
    public int alert = -1;
    public Date startDate, endDate;
    public int id;
    public int guide_id;

    public static final int NOT_ATTENDING = -1;
    public static final int NO_ALERT = 0;

    public String startTime;


    // The guide time zone is passed so that the start and end dates can be
    // converted to the correct timezone. The timezone can be null.
    public Event(SQLiteDatabase myDataBase, TimeZone timeZone, String eventId) {
        // Looks the event up by its id. At most one row is used, and the cursor is always closed
        // before the constructor returns.
        Cursor c = myDataBase.query("guidebook_event", new String[]{
                "id", "guide_id", "name", "description", "image", "startTime", "endTime", "locations", "addToSchedule", "allowRating", "allday"
        }, "id = ?", new String[]{eventId}, null, null, null);
        c.moveToFirst();

        // When no row matches, every field keeps its default (id 0, null name and dates) and only
        // the cursor is closed.
        if (c.getCount() != 0) {
            type = "event";
            // The id column is read as text and parsed, and idString is rebuilt from the parsed
            // number, so a stored "42" gives id 42 and idString "42".
            id = Integer.parseInt(c.getString(c.getColumnIndex("id")));
            idString = id + "";
            Log.d("Guidebook", "Event id: " + id);
            guide_id = Integer.parseInt(c.getString(c.getColumnIndex("guide_id")));
            name = c.getString(c.getColumnIndex("name"));
            description = c.getString(c.getColumnIndex("description"));
            image = c.getString(c.getColumnIndex("image"));
            startTime = c.getString(c.getColumnIndex("startTime"));
            if (timeZone != null) {
                startDate = DateUtil.iso8601ToDate(startTime, timeZone);
            }
            else {
                startDate = DateUtil.iso8601ToDate(startTime, TimeZone.getDefault());
            }

            String date = c.getString(c.getColumnIndex("endTime"));
            if (timeZone != null) {
                endDate = DateUtil.iso8601ToDate(date, timeZone);
            }
            else {
                endDate = DateUtil.iso8601ToDate(date, TimeZone.getDefault());
            }

            // The raw locations text is kept as the location id of the GBObject without being
            // split or parsed.
            locationId = c.getString(c.getColumnIndex("locations"));

            // Only the exact string "1" counts as true, so "0", "true" or "yes" all leave the flag
            // false; the same rule holds for allowRating and allday.
            addToSchedule = (c.getString(c.getColumnIndex("addToSchedule")).equals("1")) ? true : false;
            allowRating = (c.getString(c.getColumnIndex("allowRating")).equals("1")) ? true : false;
            allDay = (c.getString(c.getColumnIndex("allday")).equals("1")) ? true : false;
        }
        c.close();
    }

    /**
     * Builds a lighter event for search results without touching the database; description, id,
     * guide_id and image keep their defaults.
     */
    public Event(String title, String snippet, String idString, String cat_track, String location, String startTime, String endTime, TimeZone timeZone) {
        type = "event";
        name = title;
        this.snippet = snippet;
        this.idString = idString;
        catTrack = cat_track;
        this.location = location;
        this.startTime = startTime;
        if (timeZone != null) {
            startDate = DateUtil.iso8601ToDate(startTime, timeZone);
        }
        else {
            startDate = DateUtil.iso8601ToDate(startTime, TimeZone.getDefault());
            // A missing zone is logged once for each of the two dates, so one event without a zone
            // writes two error lines.
            Log.e("Guidebook", "no time zone provided while creating events for searchAdapter");
        }

        if (timeZone != null) {
            endDate = DateUtil.iso8601ToDate(endTime, timeZone);
        }
        else {
            endDate = DateUtil.iso8601ToDate(endTime, TimeZone.getDefault());
            Log.e("Guidebook", "no time zone provided while creating events for searchAdapter");
        }
    }
}
