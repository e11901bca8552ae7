package com.sydato.android.migration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * A simple SQLite Open Helper that delegates onUpgrade operation to passed migrations
 * In so doing it abstracts the version handling and thus simplifies db operations.
 *
 * The implementation assumes - onUpgrade is called so that previousVersion < newVersion
 * This implies that that versions are applied in a consecutive manner. Out of order versions
 * are expected to be patched by the replaying of all the migrations belonging to an ancestor version.
 *
 * So, for example -
 * Original version - 1
 * Present- 4
 *
 * Migrations -
 *
 * [...
 * 1-2 = create table A
 * 2-3 = create table B
 * 3-4 = create table C
 * ]
 *
 * If those versions were considered separately in an "out of order" manner, say - [1-2] and [3-4]
 * and applied separately - that would necessitate versions being applied and checked for in the
 * arbitrary manner like so - 2 -> 4-1> 3
 * Instead we suggest rolling up all migrations since a common version ancestor to have them applied
 * cleanly in a linear manner
 *
 */
public class MigratorOpenHelper extends SQLiteOpenHelper {

    private final Migration[] migrations;

    /**
     * @param context Context of Android Application
     * @param name DB name
     * @param migrations Migrations to be applied in consecutive order.
     *                   Note that their sequential index is treated as version number
     *                   of target DB in question
     */
    public MigratorOpenHelper(Context context, String name, Migration[] migrations) {
        // The database version equals the number of migrations, so a new migration must always be
        // appended; removing or reordering one shifts every version number.
        super(context, name, null, migrations.length);
        this.migrations = migrations;
    }

    /**
     * @param context Context of Android Application
     * @param name DB name
     * @param migrations Migrations to be applied in consecutive order.
     *                   Note that their sequential index is treated as version number
     *                   of target DB in question
     * @param errorHandler Error handler in case of DB corruption
     */
    @SuppressLint("NewApi")
    public MigratorOpenHelper(Context context, String name, Migration[] migrations, DatabaseErrorHandler errorHandler) {
        // Same version rule as the other constructor; this one also passes a handler for
        // corruption.
        super(context, name, null, migrations.length, errorHandler);
        this.migrations = migrations;
    }

    /**
     * A fresh database replays every migration in order, reaching the same schema as an upgraded
     * one.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Migration migration : migrations){
            migration.patch(db);
        }
    }

    /**
     * Migration i moves version i to i+1. For example, going from 2 to 4 runs migrations[2] and
     * migrations[3]. A downgrade runs nothing here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i < newVersion; i++){
            Migration migration = migrations[i];
            migration.patch(db);
        }
    }
}
