/*
 * Maps GuideLocation objects to and from the guidebook_location SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues copies an entity into a
 * statement, and readKey and both readEntity forms rebuild it from a cursor row. All of them use
 * the column order id, guide_id, name, locType, map_ref, latitude, longitude, which matches
 * Properties ordinals 0 to 6. The nullable fields are skipped when null on write and tested for
 * NULL on read. The two float coordinates are written every time and read without a NULL test,
 * which relies on their NOT NULL columns.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_location".
*/
public class GuideLocationDao extends AbstractDao<GuideLocation, Long> {

    public static final String TABLENAME = "guidebook_location";

    /**
     * Properties of entity GuideLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        /**
         * The column is locType, not location_type, so raw SQL must use that name. Queries built
         * through this Property pick it up automatically.
         */
        public final static Property LocationType = new Property(3, String.class, "locationType", false, "locType");
        public final static Property MapRef = new Property(4, String.class, "mapRef", false, "map_ref");
        /**
         * float.class marks a primitive property, matching the float field and the NOT NULL
         * column.
         */
        public final static Property Latitude = new Property(5, float.class, "latitude", false, "latitude");
        public final static Property Longitude = new Property(6, float.class, "longitude", false, "longitude");
    };

    public GuideLocationDao(DaoConfig config) {
        super(config);
    }
    
    public GuideLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // For example, createTable(db, true) issues CREATE TABLE IF NOT EXISTS
        // 'guidebook_location' (...) and is a no-op on an existing table. The last two columns
        // reject NULL, which bindValues satisfies because it binds both coordinates on every call.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_location' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'name' TEXT," + // 2: name
                "'locType' TEXT," + // 3: locationType
                "'map_ref' TEXT," + // 4: mapRef
                "'latitude' REAL NOT NULL," + // 5: latitude
                "'longitude' REAL NOT NULL);"); // 6: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_location'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideLocation entity) {
        // Because the five nullable fields are bound only when non-null, this reset is what leaves
        // their slots NULL on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String locationType = entity.getLocationType();
        if (locationType != null) {
            stmt.bindString(4, locationType);
        }
 
        String mapRef = entity.getMapRef();
        if (mapRef != null) {
            stmt.bindString(5, mapRef);
        }
        // The float widens exactly to double, so latitude 52.5f binds as 52.5. Both coordinates
        // are bound unconditionally, since a primitive cannot be null.
        stmt.bindDouble(6, entity.getLatitude());
        stmt.bindDouble(7, entity.getLongitude());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideLocation readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 6 follow the Properties ordinals. Latitude and longitude are read with
        // getFloat without a NULL test, because their columns are NOT NULL.
        GuideLocation entity = new GuideLocation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // locationType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mapRef
            cursor.getFloat(offset + 5), // latitude
            cursor.getFloat(offset + 6) // longitude
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideLocation entity, int offset) {
        // Overwrites every field of the given object from the row at offset, including setting
        // nullable fields to null. Any earlier values are lost.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocationType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapRef(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLatitude(cursor.getFloat(offset + 5));
        entity.setLongitude(cursor.getFloat(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideLocation entity, long rowId) {
        // id is an INTEGER PRIMARY KEY, so SQLite supplies this rowId when the insert bound no id.
        // Copying it in lets the same object be updated or deleted afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideLocation entity) {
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
