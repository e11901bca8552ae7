/*
 * Maps GuideLocationMetadata objects to and from the guidebook_location_metadata SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues writes
 * an entity into a statement, and readKey and both readEntity forms read one back from a cursor
 * row. They share the column order id, loc_id, obj_type, obj_id, name, url, which matches
 * Properties ordinals 0 to 5. After an insert, updateKeyAfterInsert stores the assigned row id in
 * the entity.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_location_metadata".
*/
public class GuideLocationMetadataDao extends AbstractDao<GuideLocationMetadata, Long> {

    public static final String TABLENAME = "guidebook_location_metadata";

    /**
     * Properties of entity GuideLocationMetadata.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Three column names are shortened from their property names: locationId maps to loc_id,
         * objectType to obj_type and objectId to obj_id. Raw SQL must use the column names, while
         * Property-based queries handle the mapping.
         */
        public final static Property LocationId = new Property(1, Long.class, "locationId", false, "loc_id");
        public final static Property ObjectType = new Property(2, String.class, "objectType", false, "obj_type");
        public final static Property ObjectId = new Property(3, Long.class, "objectId", false, "obj_id");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property Url = new Property(5, String.class, "url", false, "url");
    };

    public GuideLocationMetadataDao(DaoConfig config) {
        super(config);
    }
    
    public GuideLocationMetadataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Passing ifNotExists true adds IF NOT EXISTS, so calling createTable on an existing table
        // does nothing. Passing false makes SQLite raise an error in that case.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_location_metadata' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'loc_id' INTEGER," + // 1: locationId
                "'obj_type' TEXT," + // 2: objectType
                "'obj_id' INTEGER," + // 3: objectId
                "'name' TEXT," + // 4: name
                "'url' TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_location_metadata'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideLocationMetadata entity) {
        // Every field below is bound only when non-null. Resetting first means each skipped slot
        // is written as NULL, not with a leftover value from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(2, locationId);
        }
 
        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }
 
        Long objectId = entity.getObjectId();
        if (objectId != null) {
            // objectId goes to slot 4, one past its cursor offset of 3, because SQLite bind
            // indexes start at 1.
            stmt.bindLong(4, objectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideLocationMetadata readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the Properties ordinals. Each column is tested for NULL so that a
        // NULL loc_id or obj_id comes back as null, not 0.
        GuideLocationMetadata entity = new GuideLocationMetadata( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // locationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideLocationMetadata entity, int offset) {
        // Refills an existing object in place with the same offsets as the constructing form.
        // Every field is replaced, and a NULL column clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObjectType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideLocationMetadata entity, long rowId) {
        // When no id was bound, SQLite assigns one because id is an INTEGER PRIMARY KEY. Setting
        // it here ties the object to its new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideLocationMetadata entity) {
        // A null entity yields a null key instead of an exception.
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
