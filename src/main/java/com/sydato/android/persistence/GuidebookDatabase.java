/*
 * Owns the app's single SQLiteDatabase, held in a static field and shared by every
 * GuidebookDatabase instance. It hands out greenDAO sessions for both the app schema and the guide
 * schema over that one connection. initialize moves a database file from the old name to the
 * current one. runWithAttachedDb attaches a separate guide database file under a fixed alias while
 * a callback runs. resetDb clears the shared handle so the next constructor opens a new one.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.DaoSession;
import com.sydato.android.appguidedatabase.DaoMaster;

import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class GuidebookDatabase {

    public static void resetDb() {
        db = null;
    }

    public static String getPath(Context context) {
        return db.getPath();
    }

    public static void initialize(Context context)
    {
        // Should run before the first GuidebookDatabase(Context) is created, so the renamed file
        // is the one that gets opened.
        renameOldDbIfExists(context);
    }

    private static void renameOldDbIfExists(Context context) {
        File oldDb = context.getDatabasePath(OLD_DATABASE_NAME);
        File newDb = context.getDatabasePath(DATABASE_NAME);

        if (oldDb.exists()) {
            try {
                // Any existing file under the new name is deleted first, so the old database
                // replaces it instead of making the move fail.
                if (newDb.exists()) {
                    FileUtils.forceDelete(newDb);
                }
                FileUtils.moveFile(oldDb, newDb);
            } catch (IOException e) {
                e.printStackTrace();
            }
         }
    }

    // Attaches the given database while the runnable executes; access is
    // mutually exclusive so only one database is attached at a time
    private static final String ATTACHED_DATABASE_NAME = "ATTACHED_DB";
    private static final String OLD_DATABASE_NAME = "guidebookdata";
    private static final String DATABASE_NAME = "data";
    private static final Object ATTACHED_DB_LOCK = new Object();
    public <T> T runWithAttachedDb(GuidebookDatabase.SqlRunnable<T> run, String guideDb) {
        // The lock is static, so across every instance only one runnable at a time sees a database
        // attached under the alias. Detaching in finally frees the alias even when the runnable
        // throws.
        synchronized(ATTACHED_DB_LOCK) {
            try {
                attachDatabase(guideDb);
                return run.run();
            } finally {
                detachDatabase();
            }
        }
    }
        
    public static interface SqlRunnable<T> {
        public T run();
    }
    
    private static SQLiteDatabase db;
    
    private final DaoMaster guideMaster;
    private final com.sydato.android.DaoMaster appMaster;

    public SQLiteDatabase getDatabase() {
        return db;
    }
    
    public DaoSession newAppSession() {
        // IdentityScopeType.None turns off greenDAO's entity cache for app sessions, so each query
        // builds new entity objects.
        return appMaster.newSession(IdentityScopeType.None);
    }

    public com.sydato.android.appguidedatabase.DaoSession newGuideSession() {
        return guideMaster.newSession();
    }

    public GuidebookDatabase(Context context) {
        // The database is opened only when no shared handle exists yet; otherwise the existing
        // connection is reused. It is opened through the migration builder at the "data" database
        // path.
        db = db == null
            ? new GuidebookDatabaseOpenHelperBuilder()
                .setContext(context)
                .setLocation(context.getDatabasePath(DATABASE_NAME).getAbsolutePath())
                .build()
                .getWritableDatabase() 
            : db;
        
        guideMaster = new DaoMaster(db);
        appMaster = new com.sydato.android.DaoMaster(db);
    }
    
    public GuidebookDatabase(String dbPath) {
        // When a shared handle is already open, dbPath is not used. Otherwise the file is opened,
        // or created if missing, and all app tables are created where they do not exist yet.
        db = db == null
            ? SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.CREATE_IF_NECESSARY)
            : db;
        
        com.sydato.android.DaoMaster.createAllTables(db, true);

        guideMaster = new DaoMaster(db);
        appMaster = new com.sydato.android.DaoMaster(db);
    }

    private void attachDatabase(String guideDb) {
        try {
            File dbFile = new File(guideDb);
            String path = dbFile.getAbsolutePath();
            // The path is passed as a bound argument. The alias is a constant and is joined into
            // the SQL text. Errors are only printed and not rethrown, so runWithAttachedDb goes on
            // to run the callback either way.
            db.execSQL("attach database ? as " + ATTACHED_DATABASE_NAME + ";", new Object[] {path});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void detachDatabase() {
        try {
            db.execSQL("detach database " + ATTACHED_DATABASE_NAME);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
