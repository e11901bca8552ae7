/*
 * Maps the Alert entity onto the "myalerts" SQLite table for greenDAO's AbstractDao, with a Long
 * key. The Properties ordinals, the column order in createTable, the 1-based bind positions in
 * bindValues and the cursor offsets in both readEntity methods describe the same five columns.
 * Changing any one of them means changing all four. When the DAO is built with a DaoSession,
 * attachEntity passes that session into each loaded or inserted Alert, so its own delete, update
 * and refresh methods can work.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "myalerts".
 */
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "myalerts";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by the readers below, and the same ordinal
         * plus one is the bind position in bindValues. Only Id has the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ProductIdentifier = new Property(1, String.class, "productIdentifier", false, "product_identifier");
        public final static Property EventIdString = new Property(2, String.class, "eventIdString", false, "event_id_string");
        public final static Property EventTitle = new Property(3, String.class, "eventTitle", false, "event_title");
        public final static Property AlertTime = new Property(4, Integer.class, "alertTime", false, "alert_time");
    }

    private DaoSession daoSession;

    public AlertDao(DaoConfig config) {
        super(config);
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With true, creating over an existing table does nothing; with false, SQLite raises an
        // error if "myalerts" already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'myalerts' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'product_identifier' TEXT," + // 1: productIdentifier
                "'event_id_string' TEXT," + // 2: eventIdString
                "'event_title' TEXT," + // 3: eventTitle
                "'alert_time' INTEGER);"); // 4: alertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'myalerts'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Alert entity) {
        // Clearing first matters because the statement is reused: any null field is simply
        // skipped, so its parameter stays unbound and is written as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(2, productIdentifier);
        }

        String eventIdString = entity.getEventIdString();
        if (eventIdString != null) {
            stmt.bindString(3, eventIdString);
        }

        String eventTitle = entity.getEventTitle();
        if (eventTitle != null) {
            stmt.bindString(4, eventTitle);
        }

        Integer alertTime = entity.getAlertTime();
        if (alertTime != null) {
            // The Integer alertTime widens to long for binding; readEntity narrows it back with
            // getInt.
            stmt.bindLong(5, alertTime);
        }
    }

    /**
     * The base bookkeeping runs first, then the session is handed to the entity. A DAO made with
     * the one-argument constructor leaves daoSession null, so its entities stay detached and their
     * delete, update and refresh throw DaoException.
     */
    @Override
    protected void attachEntity(Alert entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor, so a query that puts other
        // columns first still finds the key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 3, id comes from column 3
        // and alert_time from column 7. A SQL NULL gives a null field, not 0.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // productIdentifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // eventIdString
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // eventTitle
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // alertTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Overwrites all five fields of an existing instance in place, including nulls, so no
        // stale value survives a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProductIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEventIdString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEventTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlertTime(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Alert entity, long rowId) {
        // 'id' is an INTEGER PRIMARY KEY and therefore SQLite's rowid. An Alert inserted with a
        // null id gets the rowid SQLite chose, copied back here, so the entity now carries its
        // real key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Alert entity) {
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
