/*
 * Maps GuideEventTrack objects to and from the guidebook_event_track SQLite table through
 * greenDAO's AbstractDao. The static createTable and dropTable methods manage the schema.
 * bindValues writes an entity's fields into a prepared statement, and readKey and the two
 * readEntity forms rebuild values from a cursor row. All of these methods depend on one column
 * order (id, event_id, track_id), which must match the ordinals in Properties. After an insert,
 * updateKeyAfterInsert copies the row id that the database assigned back into the entity.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_event_track".
*/
public class GuideEventTrackDao extends AbstractDao<GuideEventTrack, Long> {

    public static final String TABLENAME = "guidebook_event_track";

    /**
     * Properties of entity GuideEventTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the cursor offsets used when
         * reading. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property TrackId = new Property(2, Long.class, "trackId", false, "track_id");
    };

    public GuideEventTrackDao(DaoConfig config) {
        super(config);
    }
    
    public GuideEventTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, createTable(db, true) runs CREATE TABLE IF NOT EXISTS
        // 'guidebook_event_track' (...), which has no effect when the table already exists.
        // Passing false makes SQLite fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_event_track' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'event_id' INTEGER," + // 1: eventId
                "'track_id' INTEGER);"); // 2: trackId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_event_track'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideEventTrack entity) {
        // Clearing comes first because null fields are skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL. Bind
        // indexes are 1-based, one higher than the cursor offsets.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindLong(3, trackId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset. A NULL id is read as
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEventTrack readEntity(Cursor cursor, int offset) {
        GuideEventTrack entity = new GuideEventTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // trackId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEventTrack entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTrackId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideEventTrack entity, long rowId) {
        // Because id is an INTEGER PRIMARY KEY, SQLite assigns the row id when no id was bound.
        // Writing it back here keeps the object in step with its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEventTrack entity) {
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
