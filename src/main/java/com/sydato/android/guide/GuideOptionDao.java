/*
 * Stores GuideOption objects in the guidebook_options table on top of the greenDAO AbstractDao
 * base class. There are three columns, id, key and value. Their positions (ordinal, cursor offset
 * + n, statement index n + 1) must stay in step across Properties, createTable, bindValues and
 * both readEntity overloads. An insert leaves the id unbound when null and then copies the row id
 * SQLite assigned back into the entity.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_options".
*/
public class GuideOptionDao extends AbstractDao<GuideOption, Long> {

    public static final String TABLENAME = "guidebook_options";

    /**
     * Properties of entity GuideOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Key = new Property(1, String.class, "key", false, "key");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
    };

    public GuideOptionDao(DaoConfig config) {
        super(config);
    }
    
    public GuideOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no constraint on key, so two rows may carry the same key text.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_options' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'key' TEXT," + // 1: key
                "'value' TEXT);"); // 2: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_options'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideOption entity) {
        // Resets all three slots to NULL, so a null key or value skipped below is stored as NULL
        // instead of a value left over from a previous bind.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets SQLite pick the next row id for the INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Null-checked because Cursor.getLong returns a primitive long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideOption readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the three fields can sit anywhere in a wider
        // cursor row; NULL columns map to null fields.
        GuideOption entity = new GuideOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideOption entity, int offset) {
        // Overwrites every field of the given instance, nulls included, using the same offsets as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideOption entity, long rowId) {
        // Called after an insert with the row id SQLite chose; the entity keeps it as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideOption entity) {
        // Gives null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, since each field has a setter, as the in-place read and the key update need.
        return true;
    }
    
}
