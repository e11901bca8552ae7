/*
 * Stores one integer rating per item in its own preferences file, keyed by item type and id.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingPreferences {
    private static final String KEY_RATING_PREFERENCES = "KEY_RATING_PREFERENCES";
    private final SharedPreferences preferences;

    public RatingPreferences(Context context) {
        preferences = context.getSharedPreferences(KEY_RATING_PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setUserRating(String type, long id, int rating) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(getRatingKey(type, id), rating);
        edit.commit();
    }

    public int getUserRating(String type, long id) {
        // Unrated items read as 0, so a stored 0 looks the same as no rating.
        return preferences.getInt(getRatingKey(type, id), 0);
    }

    private String getRatingKey(String type, long id) {
        // Example: type "event" and id 7 give the key "event:7".
        return type + ":" + id;
    }
}
