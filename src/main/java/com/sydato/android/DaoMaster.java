/*
 * Sets up and manages the app's SQLite schema through greenDAO. Static helpers create or drop the
 * table of each DAO class listed here. The open helpers call these helpers when Android first
 * creates the database file or finds an older schema version. A DaoMaster instance registers the
 * same DAO classes, and every session it opens shares its database and DAO configuration map.
 * createAllTables, dropAllTables and the constructor list the same 21 classes in the same order,
 * so a new entity belongs in all three.
 */
package com.sydato.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Handed to SQLiteOpenHelper as the stored schema version. Raising it makes an existing
     * database go through onUpgrade, which in DevOpenHelper throws all data away.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Migrates by destruction: a move from version 1 to 2 drops all 21 tables and recreates them
     * empty, so every stored row is lost.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table absent from the older schema does not make the DROP
            // fail before onCreate can run.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Fixes the database version to SCHEMA_VERSION and leaves onUpgrade to subclasses such as
     * DevOpenHelper.
     */
    public abstract static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a brand-new database file, so plain CREATE TABLE without IF
            // NOT EXISTS is enough here.
            DaoMaster.createAllTables(db, false);
        }
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageDao.createTable(db, ifNotExists);
        TaskDao.createTable(db, ifNotExists);
        MysTaskDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
        MysAlertDao.createTable(db, ifNotExists);
        GuideMenuStateDao.createTable(db, ifNotExists);
        CurrentSponsorDao.createTable(db, ifNotExists);
        CurrentUserDao.createTable(db, ifNotExists);
        ConnectionDao.createTable(db, ifNotExists);
        CardDao.createTable(db, ifNotExists);
        ProviderAccountDao.createTable(db, ifNotExists);
        SharedCardDao.createTable(db, ifNotExists);
        TodoListDao.createTable(db, ifNotExists);
        TodoListDetailsDao.createTable(db, ifNotExists);
        TodoItemDao.createTable(db, ifNotExists);
        TodoItemContentDao.createTable(db, ifNotExists);
        TodoItemRankDao.createTable(db, ifNotExists);
        MyScheduleItemDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
        UserLikeDao.createTable(db, ifNotExists);
        EventConnectionDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDao.dropTable(db, ifExists);
        TaskDao.dropTable(db, ifExists);
        MysTaskDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
        MysAlertDao.dropTable(db, ifExists);
        GuideMenuStateDao.dropTable(db, ifExists);
        CurrentSponsorDao.dropTable(db, ifExists);
        CurrentUserDao.dropTable(db, ifExists);
        ConnectionDao.dropTable(db, ifExists);
        CardDao.dropTable(db, ifExists);
        ProviderAccountDao.dropTable(db, ifExists);
        SharedCardDao.dropTable(db, ifExists);
        TodoListDao.dropTable(db, ifExists);
        TodoListDetailsDao.dropTable(db, ifExists);
        TodoItemDao.dropTable(db, ifExists);
        TodoItemContentDao.dropTable(db, ifExists);
        TodoItemRankDao.dropTable(db, ifExists);
        MyScheduleItemDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
        UserLikeDao.dropTable(db, ifExists);
        EventConnectionDao.dropTable(db, ifExists);
    }

    /**
     * Each registered DAO class gets an entry in daoConfigMap, which newSession passes to
     * DaoSession to build the DAO objects.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageDao.class);
        registerDaoClass(TaskDao.class);
        registerDaoClass(MysTaskDao.class);
        registerDaoClass(AlertDao.class);
        registerDaoClass(MysAlertDao.class);
        registerDaoClass(GuideMenuStateDao.class);
        registerDaoClass(CurrentSponsorDao.class);
        registerDaoClass(CurrentUserDao.class);
        registerDaoClass(ConnectionDao.class);
        registerDaoClass(CardDao.class);
        registerDaoClass(ProviderAccountDao.class);
        registerDaoClass(SharedCardDao.class);
        registerDaoClass(TodoListDao.class);
        registerDaoClass(TodoListDetailsDao.class);
        registerDaoClass(TodoItemDao.class);
        registerDaoClass(TodoItemContentDao.class);
        registerDaoClass(TodoItemRankDao.class);
        registerDaoClass(MyScheduleItemDao.class);
        registerDaoClass(NoteDao.class);
        registerDaoClass(UserLikeDao.class);
        registerDaoClass(EventConnectionDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice returns
        // the same object; the overload below lets the caller pick another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
