/*
 * Keeps a last-sync timestamp for each guide's attendees in one shared preferences file, keyed by
 * the guide id as a string. It notifies registered listeners after each update. Instances are
 * cached per guide id in a static map, so every caller asking for the same guide shares one
 * instance and its listener list.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendeesState {

    private final SharedPreferences prefs;
    private final String guideId;
    private static final String PREFERENCES = "ATTENDEES_SYNC";

    private static final Map<Integer, AttendeesState> STATES = new HashMap<>();

    /**
     * The first context supplied for a guide id creates the instance. Later calls return the
     * cached one, whatever context they pass.
     */
    public static AttendeesState getInstance(int guideId, Context context) {
        if (!STATES.containsKey(guideId)) {
            STATES.put(guideId, new AttendeesState(context, guideId));
        }
        return STATES.get(guideId);
    }

    private AttendeesState(Context context, int guideId) {
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.guideId = String.valueOf(guideId);
    }

    public long getSince() {
        // Returns 0 when nothing has been stored for this guide, or after remove().
        return prefs.getLong(guideId, 0);
    }

    /**
     * The new value is committed before listeners run, so a listener that calls getSince sees it.
     */
    public void updated(long since) {
        setSince(since);
        for (Listener listener: listeners) {
            listener.update();
        }
    }

    public void remove() {
        prefs.edit().remove(guideId).commit();
    }

    private List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void setSince(long since) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(guideId, since);
        edit.commit();
    }

    public interface Listener {
        void update();
    }

}
