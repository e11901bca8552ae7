/*
 * Stores whether the my-guides header should still be shown, in a private shared preferences file.
 * The flag defaults to true, and no code here sets it back to true once it is cleared.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFERENCE_NAME = "PREF_MY_GUIDES";
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isHeaderShown() {
        return preferences.getBoolean("PREF_MY_GUIDES_SHOW_HEADER", true);
    }

    public void setHeaderHidden() {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean("PREF_MY_GUIDES_SHOW_HEADER", false);
        edit.commit();
    }

    /**
     * Returns true only while the flag is set and guideCount is at most 1. The first call with two
     * or more guides clears the flag for good, so later calls return false even with one guide.
     */
    public boolean showHeaderMyGuides(int guideCount) {
        boolean show = isHeaderShown();
        if (show && guideCount > 1) {
            setHeaderHidden();
            show = false;
        }
        return show;
    }

}
