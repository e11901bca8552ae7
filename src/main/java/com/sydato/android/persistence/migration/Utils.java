/*
 * Holds the migration's entry point and a helper. migrateToSyncDb wires SyncDbMigrator to the app
 * database, the downloaded guide set, system time, UUIDs and per-guide event lookups. tableExists
 * checks sqlite_master so that legacy tables are only migrated while they are present.
 */
package com.sydato.android.persistence.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.UUIDGenerator;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.GuideSet;

public class Utils {

    public static void migrateToSyncDb(Context context) {
        SQLiteDatabase database = new GuidebookDatabase(context).newAppSession().getDatabase();
        SyncDbMigrator migrator = new SyncDbMigrator(context,
                                                     database,
                                                     GuideSet.get(),
                                                     new SystemTimestampProvider(),
                                                     new UUIDGenerator(),
                                                     new DaoGuideEventProvider(context));
        migrator.migrateToSyncDb();
    }

    public static boolean tableExists(SQLiteDatabase database, String table) {
        boolean tableExists =false;
        // A null table name, a null database or a closed database gives false without querying.
        if (table != null && database != null && database.isOpen()) {
            // Bound parameters restrict the count to tables of exactly this name.
            Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", table});
            // COUNT(*) yields one row; if the cursor has no row, the table is treated as absent.
            if (!cursor.moveToFirst()) {
                return false;
            }
            int count = cursor.getInt(0);
            tableExists = count > 0;
            cursor.close();
        }
        return tableExists;
    }

}
