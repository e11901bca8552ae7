/*
 * Persists GuidePoiCategoryLookup rows in the guidebook_poi_category table, whose name differs
 * from the guidebook_poicategory table only by an underscore. All three columns hold Long values,
 * so binding and reading use bindLong and getLong with no widening. As with the other DAOs, column
 * order must match across Properties, createTable, bindValues and the cursor offsets.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_poi_category".
*/
public class GuidePoiCategoryLookupDao extends AbstractDao<GuidePoiCategoryLookup, Long> {

    public static final String TABLENAME = "guidebook_poi_category";

    /**
     * Properties of entity GuidePoiCategoryLookup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property PoiId = new Property(1, Long.class, "poiId", false, "poi_id");
        /**
         * The field name poiCategoryId maps to column poicategory_id, which has no underscore
         * between poi and category; queries must use the column name from this Property.
         */
        public final static Property PoiCategoryId = new Property(2, Long.class, "poiCategoryId", false, "poicategory_id");
    };

    public GuidePoiCategoryLookupDao(DaoConfig config) {
        super(config);
    }
    
    public GuidePoiCategoryLookupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither link column has a unique or foreign-key constraint, so the same pair can be
        // stored in several rows, and ids need not match existing rows.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_poi_category' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'poi_id' INTEGER," + // 1: poiId
                "'poicategory_id' INTEGER);"); // 2: poiCategoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_poi_category'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuidePoiCategoryLookup entity) {
        // Sets all parameters back to NULL so that null links skipped below are stored as NULL.
        stmt.clearBindings();
 
        // An unbound null id lets SQLite assign the row id; updateKeyAfterInsert then copies it
        // back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long poiId = entity.getPoiId();
        if (poiId != null) {
            stmt.bindLong(2, poiId);
        }
 
        Long poiCategoryId = entity.getPoiCategoryId();
        if (poiCategoryId != null) {
            stmt.bindLong(3, poiCategoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first since getLong returns a primitive long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoiCategoryLookup readEntity(Cursor cursor, int offset) {
        // Reads three columns from offset onward, turning each NULL into a null field.
        GuidePoiCategoryLookup entity = new GuidePoiCategoryLookup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // poiId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // poiCategoryId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoiCategoryLookup entity, int offset) {
        // Overwrites all three fields of the given instance using the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoiId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPoiCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuidePoiCategoryLookup entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoiCategoryLookup entity) {
        // Null for a null entity or for one without an id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, as each field has a setter for the in-place read and key update.
        return true;
    }
    
}
