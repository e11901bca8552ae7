/*
 * Maps GuidePoiLocation objects to rows of the guidebook_poi_location table through greenDAO's
 * AbstractDao, with a Long id as the key. The static createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement, and readKey and both readEntity methods
 * turn a cursor row back into a key or an object. Every step relies on the same column order:
 * Properties ordinals 0 to 2, cursor positions offset+0 to offset+2 and statement parameters 1 to
 * 3 all mean id, poiId and locationId in that order. The DAO also keeps its DaoSession and hands
 * it to each entity it attaches.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_poi_location".
*/
public class GuidePoiLocationDao extends AbstractDao<GuidePoiLocation, Long> {

    public static final String TABLENAME = "guidebook_poi_location";

    /**
     * Properties of entity GuidePoiLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the cursor position relative to
         * offset and is one less than the bind index; Id is the only property flagged as primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PoiId = new Property(1, Long.class, "poiId", false, "poi_id");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "location_id");
    };

    /**
     * This stays null when the one-argument constructor is used, and attachEntity then passes null
     * to every entity.
     */
    private DaoSession daoSession;


    public GuidePoiLocationDao(DaoConfig config) {
        super(config);
    }
    
    public GuidePoiLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against an existing schema is a no-op instead of an error; all three columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_poi_location' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'poi_id' INTEGER," + // 1: poiId
                "'location_id' INTEGER);"); // 2: locationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_poi_location'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuidePoiLocation entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is therefore stored as NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the rowid for the INTEGER PRIMARY
        // KEY on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(2, poiId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
    }

    @Override
    protected void attachEntity(GuidePoiLocation entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoiLocation readEntity(Cursor cursor, int offset) {
        // Example with offset 3, as when these columns follow three others in a wider query: id is
        // read from cursor column 3, poiId from 4 and locationId from 5. Each SQL NULL becomes a
        // Java null, not 0.
        GuidePoiLocation entity = new GuidePoiLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // poiId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // locationId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoiLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuidePoiLocation entity, long rowId) {
        // rowId is the rowid SQLite assigned, so an entity inserted with a null id carries its new
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoiLocation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
