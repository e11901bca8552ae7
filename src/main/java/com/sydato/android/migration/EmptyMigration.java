/*
 * Migration that leaves the database unchanged, yet still counts as one version step.
 */
package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

public class EmptyMigration implements Migration{

    @Override
    public void patch(SQLiteDatabase db) {

    }
}
