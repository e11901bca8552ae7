package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class is a simple State Machine that indicates the state of the schedule sync
 * setup process.
 *
 */
public class MysSessionState {

    /**
     * Constants for the states
     */
    public static final int NOT_SETUP = 0;
    public static final int SYNCING = 1;
    public static final int SETUP_COMPLETE = 2;
    public static final int SETUP_IN_PROGRESS = 3;

    private static final String CHANGE_EVENT = "MYS_STATE_CHANGE";
    private static final String PREFERENCE_FILE = "MYS_SESSION_STATE";
    private static final String SESSION_STATE_KEY = "SESSION_STATE_KEY";

    private final SharedPreferences prefs;

    /**
     * This is a helper method that builds the key identifying the schedule
     * state change event of a guide.
     *
     * @param guideId   the guide id of the page that is responding to the event.
     */
    public static String makeChangeEventKey(int guideId) {
        // Example: guide 42 gives "42MYS_STATE_CHANGE".
        return guideId + CHANGE_EVENT;
    }

    /**
     * Fetch the state from the internal storage preference.
     *
     * @return the state
     */
    public int getSetupState() {
        return prefs.getInt(SESSION_STATE_KEY, NOT_SETUP);
    }

    /**
     * Set the state in the internal storage preference.
     *
     * @param state the state
     */
    public void setSetupState(int state) {
        // Only 0 to 3 are valid, matching the constants above.
        if (0 > state || 3 < state) {
            throw new IllegalArgumentException("Invalid state: " + state);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(SESSION_STATE_KEY, state);
        // commit() writes synchronously, so the new state is stored before this returns.
        editor.commit();
    }

    /**
     * Constructor.
     *
     * @param ctx
     */
    public MysSessionState(Context ctx) {
        this.prefs = ctx.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

}
