/*
 * Process-wide record of which guides the current user attends, persisted in SharedPreferences as
 * one JSON object keyed by guide id with boolean values. setAttendance reads that object, updates
 * it and writes it back, then publishes it to observers through SmartObservable. getAttendance
 * reads the stored object afresh on every call. clearData empties both the stored value and the
 * observable data.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentUserAttendingEvents extends SmartObservable<JSONObject> {
    private static final String PREF_NAME = "ATTENDING_EVENTS";
    private static final String PREF_KEY = "ATTENDING";

    private SharedPreferences pref;

    /**
     * Creates the single instance on the first call; later calls ignore the context passed in.
     */
    public static CurrentUserAttendingEvents getInstance(Context context) {
        if(ourInstance == null) ourInstance = new CurrentUserAttendingEvents(context);
        return ourInstance;
    }

    private static CurrentUserAttendingEvents ourInstance;
    private CurrentUserAttendingEvents(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setAttendance(int guideId, boolean attending) {
        JSONObject attendingEvents;
        try {
            // A missing or unreadable stored value starts a fresh empty object, so a bad value
            // does not block updates.
            attendingEvents = new JSONObject(pref.getString(PREF_KEY, "{}"));
        } catch (Exception ex) {
            ex.printStackTrace();
            attendingEvents = new JSONObject();
        }

        try {
            // Example: guide 42 set to true stores {"42":true}, and other guides keep their
            // entries.
            attendingEvents.put(String.valueOf(guideId), attending);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // commit writes synchronously before observers are notified.
        pref.edit().putString(PREF_KEY, attendingEvents.toString()).commit();
        super.setData(attendingEvents);
    }

    public boolean getAttendance(int guideId) {
        boolean result = false;
        try {
            // Any failure reading or parsing the stored value returns false, and so does a guide
            // id that is not stored.
            JSONObject attendingEvents = new JSONObject(pref.getString(PREF_KEY, null));
            String key = String.valueOf(guideId);
            if (attendingEvents.has(key)) {
                result = attendingEvents.getBoolean(key);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public void clearData() {
        pref.edit().putString(PREF_KEY, null).commit();
        super.clearData();
    }

}
