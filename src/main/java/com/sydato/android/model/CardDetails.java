package com.sydato.android.model;

import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.ProviderAccount;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card detail fields kept in a JSONObject; errors are logged and reported as false or null, never
 * thrown.
 */
public class CardDetails {
    private final static String TAG = "CardDetails";
    private JSONObject details;

    /**
     * This will always create a new JSONObject
     */
    public CardDetails () {
        details = new JSONObject();
    }

    /**
     * If details are not a JSONObject, or if details are null, this will create
     * a new JSONObject
     *
     * @param details String containing a JSONObject
     */
    public CardDetails (String details) {
        try {
            if (details == null) {
                this.details = new JSONObject();
                return;
            }
            // Malformed text falls back to an empty object in the catch, so details is never null.
            this.details = new JSONObject(details);
        } catch (JSONException e) {
            this.details = new JSONObject();
            e.printStackTrace();
            Log.e("CardDetails", "JSONException on CardDetails constructor");
        }
    }

    public int length() {
        return details.length();
    }

    /**
     * The JSON text of all details, as stored.
     */
    public String toString() {
        return details.toString();
    }

    /**
     * Will not put your key-value pair if the value is null or empty
     *
     * @param key
     * @param value
     * @return boolean based on success of put
     */
    public boolean putString(String key, String value) {
        try {
            if ((value != null) && !(value.equals(""))) {
                details.put(key, value);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("CardDetails", "JSONException on putString");
        }
        return false;
    }

    /**
     * Returns JSONObject.getString()
     * Or, if exception, null
     *
     * @param key
     * @return value corresponding to key
     */
    public String getString(String key) {
        // A missing key returns null after logging a stack trace, so use has() first for optional
        // keys.
        String result = null;
        try {
            result = details.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("CardDetails", "JSONException on getString");
        }
        return result;
    }

    /**
     * Returns JSONObject.getJSONObject()
     * Or, if exception, null
     *
     * @param key
     * @return JSONObject corresponding to key
     */
    public JSONObject getJSONObject(String key) {
        JSONObject result = null;
        try {
            result = details.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("CardDetails", "JSONException on getJSONObject");
        }
        return result;
    }

    /**
     * Returns JSONObject.get()
     * Or, if exception, null
     *
     * @param key
     * @return Object corresponding to key
     */
    public Object get(String key) {
        Object result = null;
        try {
            result = details.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("CardDetails", "JSONException on get");
        }
        return result;
    }

    /**
     * Live key iterator over the current details.
     */
    public Iterator<String> getKeys() {
        return details.keys();
    }

    public boolean has(String key) {
        return details.has(key);
    }

    /**
     * Adds a social network's information
     *
     * @param account
     * @return boolean based on success of put
     */
    public boolean addSocialNetwork(ProviderAccount account) {
        boolean result = false;

        try {
            JSONObject socialNetwork = new JSONObject();
            socialNetwork.put("name", account.getName());
            socialNetwork.put("uuid", account.getUuid());
            // The url is only written when it is present.
            if (!TextUtils.isEmpty(account.getUrl())) {
                socialNetwork.put("url", account.getUrl());
            }

            details.put(account.getProvider(), socialNetwork);
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("CardDetails", "JSONException on addSocialNetwork");
        }
        return result;
    }
}
