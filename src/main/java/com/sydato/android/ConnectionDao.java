/*
 * Maps Connection entities onto the "connection" SQLite table for greenDAO, with the String id as
 * primary key. bindValues writes the eleven fields in a fixed order, and readKey and the two
 * readEntity overloads read them back in that same order. Properties, createTable, the bind
 * positions and the cursor offsets must stay in step. Connection's card list is not stored in this
 * table: it is fetched through CardDao by matching card user_id to the connection id, using the
 * session this DAO attaches to each entity.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "connection".
 */
public class ConnectionDao extends AbstractDao<Connection, String> {

    public static final String TABLENAME = "connection";

    /**
     * Properties of entity Connection.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 give each column's position after the cursor offset; bind positions are
         * one higher, from 1 for id to 11 for note.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "first_name");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "last_name");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "avatar_url");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "cover_url");
        public final static Property Gender = new Property(5, String.class, "gender", false, "gender");
        public final static Property State = new Property(6, String.class, "state", false, "state");
        public final static Property RequestStatus = new Property(7, Integer.class, "requestStatus", false, "request_status");
        public final static Property RequestInfo = new Property(8, String.class, "requestInfo", false, "request_info");
        public final static Property Timestamp = new Property(9, Long.class, "timestamp", false, "timestamp");
        public final static Property Note = new Property(10, String.class, "note", false, "note");
    }

    /**
     * Only set by the two-argument constructor. Each loaded Connection needs it to resolve
     * getCardList and to call delete, update and refresh.
     */
    private DaoSession daoSession;

    public ConnectionDao(DaoConfig config) {
        super(config);
    }

    public ConnectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating over an existing "connection" table raises an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'connection' (" + //
                "'id' TEXT PRIMARY KEY ," + // 0: id
                "'first_name' TEXT," + // 1: firstName
                "'last_name' TEXT," + // 2: lastName
                "'avatar_url' TEXT," + // 3: avatarUrl
                "'cover_url' TEXT," + // 4: coverUrl
                "'gender' TEXT," + // 5: gender
                "'state' TEXT," + // 6: state
                "'request_status' INTEGER," + // 7: requestStatus
                "'request_info' TEXT," + // 8: requestInfo
                "'timestamp' INTEGER," + // 9: timestamp
                "'note' TEXT);"); // 10: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'connection'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Connection entity) {
        // Clearing first matters because null fields are skipped instead of bound. Without it, a
        // null note would keep the previous connection's note at position 11 rather than storing
        // NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }

        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }

        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }

        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }

        Integer requestStatus = entity.getRequestStatus();
        if (requestStatus != null) {
            // requestStatus is an Integer widened to long here and narrowed back with getInt on
            // read. A stored NULL comes back as null, which Connection.isStatusSuccess counts as
            // success.
            stmt.bindLong(8, requestStatus);
        }

        String requestInfo = entity.getRequestInfo();
        if (requestInfo != null) {
            stmt.bindString(9, requestInfo);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(11, note);
        }
    }

    /**
     * Passing the session also lets the entity reach CardDao later. Until then getCardList throws
     * DaoException, because the entity has no session.
     */
    @Override
    protected void attachEntity(Connection entity) {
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
    public Connection readEntity(Cursor cursor, int offset) {
        // Each field is read from offset plus its ordinal and kept null for SQL NULL. With offset
        // 11, as when this entity follows another eleven columns, id is column 11 and note is
        // column 21.
        Connection entity = new Connection( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // requestStatus
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // requestInfo
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // timestamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // note
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Connection entity, int offset) {
        // Overwrites every field of an existing instance in place, but does not reset the cached
        // cardList, so a list fetched earlier stays as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRequestStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRequestInfo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setNote(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Connection entity, long rowId) {
        // The rowId SQLite assigns is discarded. The key is the id the caller set before insert,
        // so a Connection with no id yields a null key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Connection entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Fixed true, so the base class treats Connection as an updateable entity.
        return true;
    }

}
