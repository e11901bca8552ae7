package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * A migration that runs the SQL script given by sql
 */
public class RawSqlMigration implements Migration{

    private final String sql;

    public RawSqlMigration(String sql){
        this.sql = sql;
    }

    /**
     * Errors reading the script are printed and swallowed, so the version still advances after a
     * failed script.
     */
    @Override
    public void patch(SQLiteDatabase db) {

        try {
            MigrationDbUtils.executeSqlScript(db, this.sql);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
