package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_item_rank".
 */
public class TodoItemRankDao extends AbstractDao<TodoItemRank, String> {

    public static final String TABLENAME = "todo_item_rank";

    /**
     * Properties of entity TodoItemRank.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Rank at ordinal 1 is read at offset+1 and bound at index 2.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Rank = new Property(1, Integer.class, "rank", false, "rank");
        public final static Property Edited = new Property(2, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(3, Long.class, "received", false, "received");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands entities a
     * null session, so their delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public TodoItemRankDao(DaoConfig config) {
        super(config);
    }

    public TodoItemRankDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not an alias for SQLite's rowid, so SQLite generates no id and the
        // entity must carry one.
        db.execSQL("CREATE TABLE " + constraint + "'todo_item_rank' (" + //
                "'id' TEXT PRIMARY KEY ," + // 0: id
                "'rank' INTEGER," + // 1: rank
                "'edited' INTEGER," + // 2: edited
                "'received' INTEGER);"); // 3: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'todo_item_rank'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TodoItemRank entity) {
        // A prepared statement keeps its bindings between executions, so clearing first makes each
        // skipped null field go in as NULL rather than a previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(2, rank);
        }

        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(3, edited);
        }

        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(4, received);
        }
    }

    @Override
    protected void attachEntity(TodoItemRank entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TodoItemRank readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a Java null before any read, so a missing rank stays null
        // rather than becoming a number.
        TodoItemRank entity = new TodoItemRank( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // rank
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // edited
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // received
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoItemRank entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRank(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setEdited(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReceived(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TodoItemRank entity, long rowId) {
        // The key is the entity's own id, so rowId is ignored: an entity with id "r1" stored at
        // rowId 5 is still keyed "r1".
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TodoItemRank entity) {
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
