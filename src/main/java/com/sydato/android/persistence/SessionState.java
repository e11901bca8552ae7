/*
 * Process-wide holder of the session token, mirrored in the "SessionToken" preferences file. Every
 * set or clear is committed to disk before observers are told. The constructor loads the stored
 * token, so memory starts out matching disk.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.model.SmartObservable;

public class SessionState extends SmartObservable<String> {
    private final static String FILE = "SessionToken";
    private static SessionState ourInstance;
    private static String KEY = "GB_SESSION_TOKEN";

    /**
     * The first call wins: whichever overload runs first creates the singleton, and later calls
     * ignore their argument.
     */
    public static SessionState getInstance(Context context) {
        if (ourInstance == null) {
            SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            ourInstance = new SessionState(prefs);
        }
        return ourInstance;
    }

    public static SessionState getInstance(SharedPreferences prefs) {
        if (ourInstance == null) {
            ourInstance = new SessionState(prefs);
        }
        return ourInstance;
    }

    private final SharedPreferences prefs;

    @Override
    public void setData(String data) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY, data);
        edit.commit();
        super.setData(data);
    }

    @Override
    public void clearData() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(KEY);
        edit.commit();
        super.clearData();
    }

    public boolean isUserLoggedIn() {
        // Logged in means the token is non-null.
        return getData() != null;
    }

    private SessionState(SharedPreferences prefs) {
        this.prefs = prefs;
        // Loads the token and passes it through setData, which commits it back. A missing key
        // gives null, and putString with null removes the key.
        setData(prefs.getString(KEY, null));
    }
}
