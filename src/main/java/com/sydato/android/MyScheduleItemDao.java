/*
 * Maps MyScheduleItem objects to rows of the my_schedule_item table for greenDAO. Properties fixes
 * each field's position, and that position is used in three places. It sets the column order in
 * createTable, the one-based bind index (position plus one) in bindValues, and the cursor column
 * (offset plus position) in readKey and both readEntity methods, so these must change together.
 * Null fields are written as SQL NULL and read back as null. After an insert, the row id is copied
 * into the entity, and entities attached through a DAO built with a session are linked to that
 * session.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "my_schedule_item".
 */
public class MyScheduleItemDao extends AbstractDao<MyScheduleItem, Long> {

    public static final String TABLENAME = "my_schedule_item";

    /**
     * Properties of entity MyScheduleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Property arguments are position, Java type, field name, primary-key flag and column
         * name; only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");

        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");

        public final static Property Prior = new Property(2, Long.class, "prior", false, "prior");

        public final static Property Hidden = new Property(3, Boolean.class, "hidden", false, "hidden");

        public final static Property ProductIdentifier = new Property(4, String.class, "productIdentifier", false, "product_identifier");

        public final static Property Status = new Property(5, Integer.class, "status", false, "status");

        public final static Property Edited = new Property(6, Long.class, "edited", false, "edited");

        public final static Property Received = new Property(7, Long.class, "received", false, "received");

    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity passes null
     * to every entity.
     */
    private DaoSession daoSession;

    public MyScheduleItemDao(DaoConfig config) {
        super(config);
    }

    public MyScheduleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert with a null
        // id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "'my_schedule_item' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'prior' INTEGER," + // 2: prior
                "'hidden' INTEGER," + // 3: hidden
                "'product_identifier' TEXT," + // 4: productIdentifier
                "'status' INTEGER," + // 5: status
                "'edited' INTEGER," + // 6: edited
                "'received' INTEGER);"); // 7: received
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'my_schedule_item'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, MyScheduleItem entity) {
        // The statement can be reused between entities, so old bindings are cleared first; any
        // field skipped below for being null then stays bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }

        Long prior = entity.getPrior();
        if (prior != null) {
            stmt.bindLong(3, prior);
        }

        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Booleans are stored as 1 or 0, matching the getShort != 0 test used when reading.
            stmt.bindLong(4, hidden ? 1l: 0l);
        }

        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(5, productIdentifier);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }

        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(7, edited);
        }

        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(8, received);
        }
    }

    @Override
    protected void attachEntity(MyScheduleItem entity) {
        // The base class attaches the entity first; then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and the key is its first
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MyScheduleItem readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its position, so with offset 3 hidden comes from
        // cursor column 6; any nonzero stored hidden value reads as true.
        MyScheduleItem entity = new MyScheduleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // prior
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hidden
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // productIdentifier
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // edited
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // received
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyScheduleItem entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, including the id,
        // instead of creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrior(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHidden(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setProductIdentifier(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEdited(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setReceived(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MyScheduleItem entity, long rowId) {
        // Copies the row id SQLite assigned into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MyScheduleItem entity) {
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
        // Returning true allows update calls through this DAO for these entities.
        return true;
    }
    
}
