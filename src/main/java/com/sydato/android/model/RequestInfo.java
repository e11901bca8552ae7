/*
 * Describes the request still pending for a connection: its type, guide id and greeting. toString
 * writes these as a JSON string, and parse reads back whichever keys are present. Text written by
 * toString parses back to the same three values.
 */
package com.sydato.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pending request kept with a connection, stored as the JSON text that toString gives.
 */
public class RequestInfo {

    /**
     * parse maps stored names through TYPE.valueOf, so renaming a constant makes text stored
     * earlier unreadable, and parse returns null for it.
     */
    public enum TYPE { PUT, EDIT, DELETE }

    private static final String KEY_TYPE = "type";
    private static final String KEY_GUIDE_ID = "guideId";
    private static final String KEY_GREETING = "greeting";

    private TYPE type;
    private Integer guideId;
    private String greeting;

    /**
     * Returns null for null or unreadable text.
     */
    public static RequestInfo parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            RequestInfo info = new RequestInfo();
            if (json.has(KEY_TYPE)) {
                // An unknown type name makes valueOf throw IllegalArgumentException. The catch
                // below turns that into a null result rather than a RequestInfo without a type.
                info.type = TYPE.valueOf(json.getString(KEY_TYPE));
            }
            if (json.has(KEY_GUIDE_ID)) {
                // org.json's getInt also accepts a number written as a string, such as "12".
                info.guideId = json.getInt(KEY_GUIDE_ID);
            }
            if (json.has(KEY_GREETING)) {
                info.greeting = json.getString(KEY_GREETING);
            }
            return info;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            // Putting a null value removes the key in org.json, so null fields are left out. For
            // example, a PUT with no guide id or greeting gives {"type":"PUT"}, and parse leaves
            // the other two null.
            json.put(KEY_TYPE, type == null ? null : type.name());
            json.put(KEY_GUIDE_ID, guideId);
            json.put(KEY_GREETING, greeting);
            return json.toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
