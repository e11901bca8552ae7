package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One schema step of a MigratorOpenHelper: patch moves the database from its index to the next
 * version.
 */
public interface Migration {
    /**
     * Must leave the schema at exactly the next version so the following step applies cleanly.
     */
    void patch(SQLiteDatabase db);
}
