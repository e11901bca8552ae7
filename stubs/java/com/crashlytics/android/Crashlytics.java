// Stand-in for Crashlytics (crash reporting service, not served by any registry): keeps the keys,
// logs and exceptions that the app reports in memory instead of sending them.
package com.crashlytics.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Crashlytics {

    private static final Map<String, Object> KEYS = new LinkedHashMap<String, Object>();
    private static final List<String> LOGS = new ArrayList<String>();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<Throwable>();

    private Crashlytics() {
    }

    /**
     * Does nothing here, unlike Crashlytics, which starts crash reporting.
     */
    public static synchronized void start(Context context) {
    }

    public static synchronized void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static synchronized void setInt(String key, int value) {
        KEYS.put(key, value);
    }

    public static synchronized void setLong(String key, long value) {
        KEYS.put(key, value);
    }

    public static synchronized void log(String message) {
        LOGS.add(message);
    }

    public static synchronized void logException(Throwable throwable) {
        EXCEPTIONS.add(throwable);
    }

    public static synchronized Map<String, Object> getKeys() {
        return new LinkedHashMap<String, Object>(KEYS);
    }
}
