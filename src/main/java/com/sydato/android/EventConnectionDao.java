/*
 * Maps EventConnection objects to rows of the event_connection table, each pairing a numeric event
 * id with a text user id under a generated numeric id. The greenDAO base class calls bindValues
 * when writing, the readEntity pair when loading, and updateKeyAfterInsert after an insert so that
 * the new entity learns its id. Column order is fixed by the Properties ordinals and must match
 * the table and every bind and read index.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "event_connection".
 */
public class EventConnectionDao extends AbstractDao<EventConnection, Long> {

    public static final String TABLENAME = "event_connection";

    /**
     * Properties of entity EventConnection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and the remaining two ordinals are ordinary columns in the
         * same order as the table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");
    }

    /**
     * Passed to each entity in attachEntity; with the one-argument constructor it is null and
     * attached entities cannot delete, update or refresh themselves.
     */
    private DaoSession daoSession;

    public EventConnectionDao(DaoConfig config) {
        super(config);
    }

    public EventConnectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'event_connection' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'event_id' INTEGER," + // 1: eventId
                "'user_id' TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'event_connection'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EventConnection entity) {
        // Statement bindings persist until cleared, so skipping this would let a null userId
        // inherit the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indexes are one-based, so userId at ordinal 2 goes to index 3.
            stmt.bindString(3, userId);
        }
    }

    @Override
    protected void attachEntity(EventConnection entity) {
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
    public EventConnection readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, and each isNull check keeps a NULL
        // column as null rather than 0 or an empty value.
        EventConnection entity = new EventConnection( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EventConnection entity, int offset) {
        // Refills an existing instance in place, key included, for refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EventConnection entity, long rowId) {
        // id is an INTEGER PRIMARY KEY and so aliases the rowid; inserting with a null id lets
        // SQLite pick one, for example 12, which is set on the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EventConnection entity) {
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
