/*
 * Maps GuideScheduleTrackLookup rows of guidebook_event_scheduletrack through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the table. bindValues writes
 * id, eventId and scheduleId to parameters 1 to 3, and readKey and readEntity read them back from
 * cursor positions offset+0 to offset+2. Unlike the region and POI location DAOs, it neither keeps
 * the DaoSession nor overrides attachEntity, because the entity has no relations to resolve.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_event_scheduletrack".
*/
public class GuideScheduleTrackLookupDao extends AbstractDao<GuideScheduleTrackLookup, Long> {

    public static final String TABLENAME = "guidebook_event_scheduletrack";

    /**
     * Properties of entity GuideScheduleTrackLookup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 to 2 must match both the CREATE TABLE column order and the cursor offsets
         * used in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "event_id");
        public final static Property ScheduleId = new Property(2, Long.class, "scheduleId", false, "schedule_id");
    };

    public GuideScheduleTrackLookupDao(DaoConfig config) {
        super(config);
    }
    
    public GuideScheduleTrackLookupDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; this DAO keeps no copy of its own.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are nullable INTEGERs; with ifNotExists false, creating an existing
        // table fails.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_event_scheduletrack' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'event_id' INTEGER," + // 1: eventId
                "'schedule_id' INTEGER);"); // 2: scheduleId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_event_scheduletrack'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideScheduleTrackLookup entity) {
        // Clearing resets every parameter to NULL, so a null eventId or scheduleId skipped below
        // is written as NULL rather than a stale value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound on insert lets SQLite assign the rowid for the INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long scheduleId = entity.getScheduleId();
        if (scheduleId != null) {
            stmt.bindLong(3, scheduleId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideScheduleTrackLookup readEntity(Cursor cursor, int offset) {
        // Example with offset 2: id comes from column 2, eventId from 3 and scheduleId from 4,
        // with NULL columns becoming null.
        GuideScheduleTrackLookup entity = new GuideScheduleTrackLookup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // scheduleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideScheduleTrackLookup entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScheduleId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideScheduleTrackLookup entity, long rowId) {
        // Writes the assigned rowid back, so an entity inserted with a null id holds its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideScheduleTrackLookup entity) {
        // Returns null for a null entity, as it does for an entity not yet inserted with a null
        // id.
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
