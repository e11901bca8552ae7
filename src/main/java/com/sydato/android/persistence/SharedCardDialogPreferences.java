/*
 * Records in its own preferences file whether the shared-card dialog has been shown. The flag
 * reads false until set, and this class can only set it to true.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedCardDialogPreferences {
    private final static String FILE = "SHARED_CARD";
    private final static String KEY = "SEEN";

    private final SharedPreferences prefs;

    public boolean hasSeenDialog() {
        return prefs.getBoolean(KEY, false);
    }

    public void setHasSeenDialog() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(KEY, true);
        edit.commit();
    }

    public SharedCardDialogPreferences(Context context) {
        this.prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
