/*
 * Persists GuidePoiCategory objects in the guidebook_poicategory table using the greenDAO
 * AbstractDao base class. Its four columns keep one order everywhere: Property ordinal n, cursor
 * column offset + n and statement parameter n + 1. bindValues writes an entity's fields,
 * updateKeyAfterInsert adopts the new row id, and the two readEntity overloads turn a cursor row
 * into a fresh or refilled entity.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_poicategory".
*/
public class GuidePoiCategoryDao extends AbstractDao<GuidePoiCategory, Long> {

    public static final String TABLENAME = "guidebook_poicategory";

    /**
     * Properties of entity GuidePoiCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * queries refer to columns through these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Rank = new Property(3, Integer.class, "rank", false, "rank");
    };

    public GuidePoiCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public GuidePoiCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the statement fails if the table is present. With true it is a
        // no-op then, even if the existing table has different columns.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_poicategory' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'name' TEXT," + // 2: name
                "'rank' INTEGER);"); // 3: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_poicategory'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuidePoiCategory entity) {
        // Resets every parameter to NULL first, so a null field skipped below ends up as NULL
        // rather than an earlier entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite generates the row id for the INTEGER PRIMARY KEY
        // column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer values widen to long here and are read back with getInt, so a value that came
        // from an Integer round-trips exactly.
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(4, rank);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just column offset + 0; the isNull check is needed because getLong yields a
        // primitive.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoiCategory readEntity(Cursor cursor, int offset) {
        // Four columns are read from offset onward; a NULL column becomes a null field instead of
        // a default number or string.
        GuidePoiCategory entity = new GuidePoiCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoiCategory entity, int offset) {
        // Same mapping as the constructing overload, but written into the given instance,
        // overwriting all four fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRank(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuidePoiCategory entity, long rowId) {
        // Copies the inserted row's id into the entity so it can be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoiCategory entity) {
        // Null entity and unsaved entity both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, because every field has a setter, which the in-place read and key update need.
        return true;
    }
    
}
