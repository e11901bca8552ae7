/*
 * Stores one selected map id per guide in the private "MAP" SharedPreferences file, keyed by the
 * guide id as a string.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class MapPreferences {
    private static final String PREFERENCE_NAME = "MAP";
    
    private final String key;
    private final SharedPreferences preferences;
    
    public long getMapPreference() {
        // -1 means no map has been saved for this guide.
        return preferences.getLong(key, -1);
    }
    
    public void saveMapPreference(long mapId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, mapId);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }
    
    public MapPreferences(int guideId, Context context) {
        this.key = String.valueOf(guideId);
        this.preferences = context.getSharedPreferences(PREFERENCE_NAME, 0);
    }
}
