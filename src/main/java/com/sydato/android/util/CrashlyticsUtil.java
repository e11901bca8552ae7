/*
 * Attaches context to Crashlytics crash reports by setting named custom keys. It also reports a
 * database exception together with the result of a SQLite integrity check. The key setters can be
 * called at any time, and their values ride along with reports logged later.
 */
package com.sydato.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.controller.Build;

/**
 * Use this class for anything Crashlytics is related to.
 * It also keeps the Crashlytics key names in one place.
 */
public class CrashlyticsUtil {

    public static final String
            KEY_EVENT_ID = "KEY_EVENT_ID",
            KEY_OBJECT_ID = "KEY_OBJECT_ID",
            KEY_OBJECT_TYPE = "KEY_OBJECT_TYPE",
            KEY_GUIDE_DATABASE_VERSION = "KEY_GUIDE_DATABASE_VERSION",
            KEY_GUIDE_ID = "KEY_GUIDE_ID",
            KEY_COMMIT_HASH = "KEY_COMMIT_HASH";


    public static void setKeyCommitHash(Context context) {
        Crashlytics.setString(KEY_COMMIT_HASH, Build.getCommitHash(context));
    }

    public static void setKeyGuideId(int guideId) {
        Crashlytics.setInt(KEY_GUIDE_ID, guideId);
    }

    public static void setKeyEventId(long eventId) {
        Crashlytics.setLong(KEY_EVENT_ID, eventId);
    }

    public static void setKeyObjectIdAndType(long objectId, int objectType) {
        Crashlytics.setLong(KEY_OBJECT_ID, objectId);
        Crashlytics.setInt(KEY_OBJECT_TYPE, objectType);
    }

    public static void setKeyGuideDatabaseVersion(int version) {
        Crashlytics.setInt(KEY_GUIDE_DATABASE_VERSION, version);
    }

    /**
     * The finally block logs ex whether the database is null, closed or fails the check; a
     * SQLiteException or IllegalStateException thrown by the check is stored under DATABASE_EX
     * instead of propagating.
     */
    public static void sendDatabaseDebugReportForEvent(SQLiteDatabase db, Exception ex, long guideId, long eventId) {
        try {
            if (db != null && db.isOpen()) {
                CrashlyticsUtil.setKeyGuideDatabaseVersion(db.getVersion());

                Cursor c = db.rawQuery("PRAGMA integrity_check", null);
                StringBuilder sb = new StringBuilder();
                DatabaseUtils.dumpCursor(c, sb);
                c.close();


                Crashlytics.setString("DATABASE_ROW", sb.toString());
            }
        } catch (SQLiteException ex1) {
            Crashlytics.setString("DATABASE_EX", Log.getStackTraceString(ex1));
        } catch (IllegalStateException ex1) {
            Crashlytics.setString("DATABASE_EX", Log.getStackTraceString(ex1));
        } finally {
            // Ids of zero or less are treated as absent and not set; guideId is narrowed to int,
            // so values beyond the int range wrap around.
            if (guideId > 0) setKeyGuideId((int) guideId);
            if (eventId > 0) setKeyEventId(eventId);
            Crashlytics.logException(ex);

            ex.printStackTrace();
        }
    }

}
