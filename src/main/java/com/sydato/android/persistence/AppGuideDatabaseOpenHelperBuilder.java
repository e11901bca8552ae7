/*
 * Builds the migration list for the app guide database from a string-array resource, with one
 * migration per array entry in the same order. Empty entries become EmptyMigration so positions
 * are kept. Every other entry runs its SQL as a RawSqlMigration.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.migration.EmptyMigration;
import com.sydato.android.migration.Migration;
import com.sydato.android.migration.RawSqlMigration;

public class AppGuideDatabaseOpenHelperBuilder extends DatabaseOpenHelperBuilder {

    @Override
    protected Migration[] getMigrations(Context context) {
        String[] migrationSqls = context.getResources().getStringArray(R.array.migrations_app_guide);
        Migration[] migrations = new Migration[migrationSqls.length];
        for (int i = 0; i < migrations.length; i++) {
            String sql = migrationSqls[i];
            if (TextUtils.isEmpty(sql)) {
                migrations[i] = new EmptyMigration();
            } else {
                migrations[i] = new RawSqlMigration(sql);
            }
        }
        return migrations;
    }

}
