/*
 * Maps Note entities to the six-column note table for greenDAO's AbstractDao. The table is keyed
 * by row_id, not by the separate id column. Column ordinals 0 to 5 are fixed by the Properties
 * order, and createTable, bindValues (indexes 1 to 6) and both readEntity methods (offset + 0 to +
 * 5) all use that same order. After an insert, updateKeyAfterInsert stores the new SQLite row id
 * in rowId, and getKey returns it. attachEntity gives each note this DAO's session so that its own
 * delete, update and refresh work.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "note".
 */
public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "note";

    /**
     * Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property with the primary-key flag: identity, getKey and updateKeyAfterInsert
         * all use rowId, so two notes may share the same id value.
         */
        public final static Property RowId = new Property(0, Long.class, "rowId", true, "row_id");
        /**
         * A plain INTEGER column with no key or uniqueness constraint in createTable, so the table
         * does not stop duplicates or nulls here.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "id");
        public final static Property Type = new Property(2, Integer.class, "type", false, "type");
        public final static Property GuideId = new Property(3, Integer.class, "guideId", false, "guide_id");
        public final static Property Content = new Property(4, String.class, "content", false, "content");
        public final static Property Edited = new Property(5, Long.class, "edited", false, "edited");
    }

    private DaoSession daoSession;

    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals and the bind and read indexes
        // below; adding a column in the middle shifts every later index.
        db.execSQL("CREATE TABLE " + constraint + "'note' (" + //
                "'row_id' INTEGER PRIMARY KEY ," + // 0: rowId
                "'id' INTEGER," + // 1: id
                "'type' INTEGER," + // 2: type
                "'guide_id' INTEGER," + // 3: guideId
                "'content' TEXT," + // 4: content
                "'edited' INTEGER);"); // 5: edited
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'note'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Note entity) {
        // Clears values left on a reused statement by an earlier note, so every null field below,
        // which is skipped, ends up bound as NULL.
        stmt.clearBindings();

        // A null rowId lets SQLite assign the key on insert, and updateKeyAfterInsert then copies
        // it back.
        Long rowId = entity.getRowId();
        if (rowId != null) {
            stmt.bindLong(1, rowId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(3, type);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(4, guideId);
        }

        String content = entity.getContent();
        if (content != null) {
            // content is the only text column and is bound with bindString; the other five are
            // bound with bindLong, Integer values included.
            stmt.bindString(5, content);
        }

        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }
    }

    @Override
    protected void attachEntity(Note entity) {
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
    public Note readEntity(Cursor cursor, int offset) {
        // Reads six columns starting at offset. For example, with offset 3 (as when other columns
        // come first in a joined row), row_id comes from column 3, id from 4, type from 5,
        // guide_id from 6, content from 7 and edited from 8. A SQL NULL becomes a Java null rather
        // than 0.
        Note entity = new Note( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // rowId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // guideId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // edited
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Overwrites every field of an existing note in place, in the same order and with the same
        // null handling as the creating overload.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGuideId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEdited(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Note entity, long rowId) {
        // Stores the row id in rowId, not id, because rowId is the primary-key property.
        entity.setRowId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Note entity) {
        // Returns null for a null note or an unsaved one whose rowId is still null.
        if(entity != null) {
            return entity.getRowId();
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
