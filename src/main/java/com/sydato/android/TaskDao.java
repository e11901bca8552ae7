/*
 * Maps Task objects to rows of the tasks SQLite table for the greenDAO AbstractDao base class.
 * Schema changes go through the static createTable and dropTable; bindValues writes the six fields
 * into a prepared statement and the two readEntity methods read them back, all in the column order
 * id, product_identifier, name, status, attach_text, attach_id_string. The numeric id comes from
 * SQLite on insert and is copied back by updateKeyAfterInsert. attachEntity gives each managed
 * Task the session so its delete, update and refresh methods can reach this DAO.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "tasks".
 */
public class TaskDao extends AbstractDao<Task, Long> {

    /**
     * The table name is also written as a literal in the CREATE and DROP statements below, so the
     * three must match.
     */
    public static final String TABLENAME = "tasks";

    /**
     * Properties of entity Task.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and, plus one, the bind index; true marks the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "product_identifier");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Status = new Property(3, Integer.class, "status", false, "status");
        public final static Property AttachText = new Property(4, String.class, "attachText", false, "attach_text");
        /**
         * Ordinal 5 is the last column, so one Task occupies cursor offsets offset through offset
         * + 5.
         */
        public final static Property AttachIdString = new Property(5, String.class, "attachIdString", false, "attach_id_string");
    }

    /**
     * Handed to every attached Task; null when built with the one-argument constructor, in which
     * case attached tasks get no DAO.
     */
    private DaoSession daoSession;

    public TaskDao(DaoConfig config) {
        super(config);
    }

    public TaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Chooses between CREATE TABLE and CREATE TABLE IF NOT EXISTS, the latter being harmless
        // on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER PRIMARY KEY id is SQLite's rowid, so an insert with a null id lets SQLite
        // pick the key; status is the only other numeric column.
        db.execSQL("CREATE TABLE " + constraint + "'tasks' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'product_identifier' TEXT," + // 1: productIdentifier
                "'name' TEXT," + // 2: name
                "'status' INTEGER," + // 3: status
                "'attach_text' TEXT," + // 4: attachText
                "'attach_id_string' TEXT);"); // 5: attachIdString
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'tasks'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Task entity) {
        // Needed because nulls are skipped rather than bound: without clearing, a reused statement
        // would carry the last task's value into that column.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions start at 1, one above the matching cursor offsets.
            stmt.bindLong(1, id);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            // Integer status is widened to long, the only whole-number type SQLiteStatement binds.
            stmt.bindLong(4, status);
        }

        String attachText = entity.getAttachText();
        if (attachText != null) {
            stmt.bindString(5, attachText);
        }

        String attachIdString = entity.getAttachIdString();
        if (attachIdString != null) {
            // Index 6 is the last placeholder; the bind order must match the CREATE column order.
            stmt.bindString(6, attachIdString);
        }
    }

    @Override
    protected void attachEntity(Task entity) {
        super.attachEntity(entity);
        // After the base class records the entity, the session is attached so the entity's own
        // delete, update and refresh work instead of throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Task readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read because getLong and getInt return 0 for NULL, which
        // would make a missing status look like status 0.
        Task entity = new Task( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachText
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // attachIdString
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Task entity, int offset) {
        // Fills an existing Task in place, setting fields to null where the row holds NULL, so a
        // reload clears stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setAttachText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttachIdString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Task entity, long rowId) {
        // Copies SQLite's assigned row id into the task: a task inserted with a null id that lands
        // as row 12 ends with id 12.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Task entity) {
        // A null task gives a null key rather than an exception.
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
