/*
 * Sets up the greenDAO schema for the guide database over one SQLiteDatabase: it creates or drops
 * the tables for every entity DAO, registers those DAO classes, and opens sessions. OpenHelper
 * builds the full schema when Android first creates the database file. DevOpenHelper handles any
 * version change by dropping every table and rebuilding it, losing all stored data. The
 * constructor registers each DAO class with the base class so that newSession can hand their
 * configurations to a DaoSession.
 */
package com.sydato.android.guide;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and the base class; raising it makes Android call onUpgrade on
     * existing databases, which for DevOpenHelper wipes all data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // The ifNotExists flag is forwarded to each DAO; OpenHelper passes false because onCreate
        // runs only for a newly created database.
        GuideDao.createTable(db, ifNotExists);
        GuideSponsorDao.createTable(db, ifNotExists);
        GuidePoiDao.createTable(db, ifNotExists);
        GuideEventDao.createTable(db, ifNotExists);
        GuideLocationDao.createTable(db, ifNotExists);
        GuideRegionDao.createTable(db, ifNotExists);
        GuideMapDao.createTable(db, ifNotExists);
        GuideMenuItemDao.createTable(db, ifNotExists);
        GuidePoiLocationDao.createTable(db, ifNotExists);
        GuideEventLocationDao.createTable(db, ifNotExists);
        GuidePoiCategoryDao.createTable(db, ifNotExists);
        GuideVenueDao.createTable(db, ifNotExists);
        GuideLocationMetadataDao.createTable(db, ifNotExists);
        GuideTrackDao.createTable(db, ifNotExists);
        GuideEventTrackDao.createTable(db, ifNotExists);
        GuideOptionDao.createTable(db, ifNotExists);
        GuideExternalAppDao.createTable(db, ifNotExists);
        GuidePoiCategoryLookupDao.createTable(db, ifNotExists);
        GuideScheduleTrackLookupDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // The ifExists flag is forwarded to each DAO; DevOpenHelper passes true so that a table
        // that was never created does not stop the drop.
        GuideDao.dropTable(db, ifExists);
        GuideSponsorDao.dropTable(db, ifExists);
        GuidePoiDao.dropTable(db, ifExists);
        GuideEventDao.dropTable(db, ifExists);
        GuideLocationDao.dropTable(db, ifExists);
        GuideRegionDao.dropTable(db, ifExists);
        GuideMapDao.dropTable(db, ifExists);
        GuideMenuItemDao.dropTable(db, ifExists);
        GuidePoiLocationDao.dropTable(db, ifExists);
        GuideEventLocationDao.dropTable(db, ifExists);
        GuidePoiCategoryDao.dropTable(db, ifExists);
        GuideVenueDao.dropTable(db, ifExists);
        GuideLocationMetadataDao.dropTable(db, ifExists);
        GuideTrackDao.dropTable(db, ifExists);
        GuideEventTrackDao.dropTable(db, ifExists);
        GuideOptionDao.dropTable(db, ifExists);
        GuideExternalAppDao.dropTable(db, ifExists);
        GuidePoiCategoryLookupDao.dropTable(db, ifExists);
        GuideScheduleTrackLookupDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses such as
     * DevOpenHelper.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Ties the helper to SCHEMA_VERSION, so Android compares the stored version with it
            // each time the database is opened.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Apart from logging, oldVersion and newVersion are ignored: every upgrade, e.g. 1 to
            // 2, drops all tables and rebuilds them empty.
            dropAllTables(db, true);
            // Reusing onCreate makes the rebuilt schema match a fresh install.
            onCreate(db);
        }
    }

    /**
     * The base class keeps the database and version; each registered DAO class gets a config in
     * daoConfigMap, which both newSession methods pass on.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GuideDao.class);
        registerDaoClass(GuideSponsorDao.class);
        registerDaoClass(GuidePoiDao.class);
        registerDaoClass(GuideEventDao.class);
        registerDaoClass(GuideLocationDao.class);
        registerDaoClass(GuideRegionDao.class);
        registerDaoClass(GuideMapDao.class);
        registerDaoClass(GuideMenuItemDao.class);
        registerDaoClass(GuidePoiLocationDao.class);
        registerDaoClass(GuideEventLocationDao.class);
        registerDaoClass(GuidePoiCategoryDao.class);
        registerDaoClass(GuideVenueDao.class);
        registerDaoClass(GuideLocationMetadataDao.class);
        registerDaoClass(GuideTrackDao.class);
        registerDaoClass(GuideEventTrackDao.class);
        registerDaoClass(GuideOptionDao.class);
        registerDaoClass(GuideExternalAppDao.class);
        registerDaoClass(GuidePoiCategoryLookupDao.class);
        registerDaoClass(GuideScheduleTrackLookupDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses the Session identity scope, so loading the same row twice in
        // one session returns the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, e.g. IdentityScopeType.None to skip caching
        // entities in the session.
        return new DaoSession(db, type, daoConfigMap);
    }

}
