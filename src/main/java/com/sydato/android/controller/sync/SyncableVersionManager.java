/*
 * Computes the next version number for one kind of synced data and resets its stored sync
 * timestamps. The timestamps live in the edge preference file under "up:" or "down:" plus the type
 * name. These are the same keys Edges.build gives its channels, so clearing one here resets the
 * timestamp stored for that channel.
 */
package com.sydato.android.controller.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.core.sync.SharedPreferencesTimestampStorage;
import com.sydato.android.core.sync.TimestampStorage;

/**
 *
 * Manages the state of syncable objects
 *
 */
public abstract class SyncableVersionManager {
    public final String type;

    public SyncableVersionManager(String type) {
        this.type = type;
    }

    /**
     *
     * The next monotonically increasing version that will be the greatest available
     *
     */
    public long getNextVersion(Context context) {
        // Example: newest received 1500 and last synced-up 1700 give 1701; with both at 0 the
        // result is 1.
        return Math.max(getLastReceived(context), getLastSyncedUp(context)) + 1;
    }

    protected abstract long getLastReceived(Context context);

    private long getLastSyncedUp(Context context) {
        // Builds a fresh storage object on every call; the value itself persists in the preference
        // file.
        return getUpTimestampStorage(context).getTimestamp();
    }

    public void clearLastSyncedUp(Context context) {
        getUpTimestampStorage(context).setTimestamp(0);
    }

    public void clearLastSyncedDown(Context context) {
        getDownTimestampStorage(context).setTimestamp(0);
    }

    private TimestampStorage getUpTimestampStorage(Context context) {
        return new SharedPreferencesTimestampStorage("up:" + type, getTimestampStoragePref(context));
    }

    private TimestampStorage getDownTimestampStorage(Context context) {
        return new SharedPreferencesTimestampStorage("down:" + type, getTimestampStoragePref(context));
    }

    private SharedPreferences getTimestampStoragePref(Context context) {
        return context.getSharedPreferences(Edges.PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
