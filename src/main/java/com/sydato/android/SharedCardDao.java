/*
 * Maps SharedCard objects to rows of the shared_card SQLite table for the greenDAO AbstractDao
 * base class. The static createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement, and the two readEntity methods rebuild fields from a
 * cursor; both use the column order id, card_id, connection_id, request_status. After an insert,
 * updateKeyAfterInsert copies the SQLite row id into the entity, and attachEntity hands the
 * session to the entity so its own delete, update and refresh calls can reach this DAO.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "shared_card".
 */
public class SharedCardDao extends AbstractDao<SharedCard, Long> {

    /**
     * The CREATE and DROP statements below spell the table name as a literal, so all three must
     * stay in step.
     */
    public static final String TABLENAME = "shared_card";

    /**
     * Properties of entity SharedCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and bind index 1; the true flag marks id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CardId = new Property(1, String.class, "cardId", false, "card_id");
        public final static Property ConnectionId = new Property(2, String.class, "connectionId", false, "connection_id");
        /**
         * Ordinal 3 is the last column, so a row for this entity spans cursor offsets offset to
         * offset + 3.
         */
        public final static Property RequestStatus = new Property(3, Integer.class, "requestStatus", false, "request_status");
    }

    /**
     * Passed to each attached entity; it stays null when the one-argument constructor is used,
     * which leaves attached entities without a DAO of their own.
     */
    private DaoSession daoSession;

    public SharedCardDao(DaoConfig config) {
        super(config);
    }

    public SharedCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'shared_card'
        // (...), so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so an insert that leaves
        // it unbound gets a key assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'shared_card' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'card_id' TEXT," + // 1: cardId
                "'connection_id' TEXT," + // 2: connectionId
                "'request_status' INTEGER);"); // 3: requestStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'shared_card'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SharedCard entity) {
        // The statement is reused between entities and a null field skips its bind, so without
        // this clear that column would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, one higher than the cursor offsets that readEntity reads
            // the same columns from.
            stmt.bindLong(1, id);
        }

        String cardId = entity.getCardId();
        if (cardId != null) {
            stmt.bindString(2, cardId);
        }

        String connectionId = entity.getConnectionId();
        if (connectionId != null) {
            stmt.bindString(3, connectionId);
        }

        Integer requestStatus = entity.getRequestStatus();
        if (requestStatus != null) {
            // The Integer is widened to long because SQLiteStatement binds whole numbers only as
            // 64-bit values.
            stmt.bindLong(4, requestStatus);
        }
    }

    @Override
    protected void attachEntity(SharedCard entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity; giving it the session is what stops
        // its delete, update and refresh from throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is not zero when
        // other columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SharedCard readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getInt return 0 for NULL,
        // which would turn a missing value into a real 0.
        SharedCard entity = new SharedCard( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cardId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // connectionId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // requestStatus
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharedCard entity, int offset) {
        // Overwrites every field of an existing instance in place, nulls included, so the object
        // matches the row after a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCardId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConnectionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRequestStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SharedCard entity, long rowId) {
        // rowId is the value SQLite gave the INTEGER PRIMARY KEY: an entity inserted with a null
        // id that becomes row 7 leaves with id 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SharedCard entity) {
        // A null entity yields a null key rather than an exception.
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
