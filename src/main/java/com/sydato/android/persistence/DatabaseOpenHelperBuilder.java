/*
 * Collects a context, database location and optional error handler through chained setters, then
 * builds a MigratorOpenHelper with the migrations a subclass supplies. The setters must be called
 * before build, which reads the context both for the helper and for getMigrations.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydato.android.migration.Migration;
import com.sydato.android.migration.MigratorOpenHelper;
import com.sydato.android.util.ApiLevel;

public abstract class DatabaseOpenHelperBuilder {

    protected Context context;
    protected String location;
    protected DatabaseErrorHandler errorHandler;

    public DatabaseOpenHelperBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public DatabaseOpenHelperBuilder setLocation(String location) {
        this.location = location;
        return this;
    }
    
    public DatabaseOpenHelperBuilder setErrorHandler(DatabaseErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }
    
    protected abstract Migration[] getMigrations(Context context);

    /**
     * The error handler is passed only on API level 11 or above, where SQLiteOpenHelper accepts
     * one; on lower levels it is ignored.
     */
    public SQLiteOpenHelper build() {
        if(ApiLevel.aboveEq(11) && errorHandler != null)
            return new MigratorOpenHelper(context, location, getMigrations(context), errorHandler);
        
        return new MigratorOpenHelper(context, location, getMigrations(context));
    }
    
}
