/*
 * Maps GuideEvent objects to and from rows of the SQLite table guidebook_event through greenDAO's
 * AbstractDao, which calls the overrides here when it inserts, updates, loads or refreshes
 * entities. Each column has a fixed position, and four things must agree: the Property ordinal,
 * the createTable column order, the cursor offset in readEntity, and the bind index minus one in
 * bindValues. A column added or moved must therefore change all four together. Boolean fields live
 * in INTEGER columns as 1 or 0, and a null field becomes SQL NULL and reads back as null. The id
 * column is the SQLite row key and is copied back into the entity after insert.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_event".
*/
public class GuideEventDao extends AbstractDao<GuideEvent, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out again instead of using this
     * constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "guidebook_event";

    /**
     * Properties of entity GuideEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key, and ordinal 0 is also the cursor
         * column that readKey and readEntity read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property ImageString = new Property(5, String.class, "imageString", false, "image");
        public final static Property AllowRating = new Property(6, Boolean.class, "allowRating", false, "allowRating");
        /**
         * The Java name allowAdd and the column name addToSchedule differ; queries built from this
         * Property use the column name, so SQL written by hand must use addToSchedule.
         */
        public final static Property AllowAdd = new Property(7, Boolean.class, "allowAdd", false, "addToSchedule");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "deleted");
        public final static Property LastUpdatedString = new Property(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static Property LocationString = new Property(10, String.class, "locationString", false, "locations");
        public final static Property LinkString = new Property(11, String.class, "linkString", false, "links");
        public final static Property LocalStartTimeString = new Property(12, String.class, "localStartTimeString", false, "startTime");
        public final static Property LocalEndTimeString = new Property(13, String.class, "localEndTimeString", false, "endTime");
        public final static Property Tracks = new Property(14, String.class, "tracks", false, "tracks");
        public final static Property Rank = new Property(15, Integer.class, "rank", false, "rank");
        public final static Property AllDay = new Property(16, Boolean.class, "allDay", false, "allday");
        public final static Property MaxCapacity = new Property(17, Integer.class, "maxCapacity", false, "max_capacity");
        public final static Property RegisteredAttendees = new Property(18, Integer.class, "registeredAttendees", false, "registered_attendees");
        public final static Property Waitlist = new Property(19, Boolean.class, "waitlist", false, "waitlist");
        public final static Property RequireLogin = new Property(20, Boolean.class, "requireLogin", false, "require_login");
    };

    /**
     * Handed to each entity in attachEntity; it stays null when the DAO is built with the
     * config-only constructor.
     */
    private DaoSession daoSession;


    /**
     * No session is kept here, so attachEntity passes null to every entity this DAO attaches.
     */
    public GuideEventDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so attachEntity can pass it to each entity it attaches.
     */
    public GuideEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts "CREATE TABLE IF NOT EXISTS
        // 'guidebook_event' (", so running it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the positions 0 to 20 that readEntity reads by offset; 'id'
        // INTEGER PRIMARY KEY makes id the SQLite rowid, so an insert with a null id gets a new
        // key assigned.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_event' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'import_id' TEXT," + // 2: importId
                "'name' TEXT," + // 3: name
                "'description' TEXT," + // 4: description
                "'image' TEXT," + // 5: imageString
                "'allowRating' INTEGER," + // 6: allowRating
                "'addToSchedule' INTEGER," + // 7: allowAdd
                "'deleted' INTEGER," + // 8: deleted
                "'last_updated' TEXT," + // 9: lastUpdatedString
                "'locations' TEXT," + // 10: locationString
                "'links' TEXT," + // 11: linkString
                "'startTime' TEXT," + // 12: localStartTimeString
                "'endTime' TEXT," + // 13: localEndTimeString
                "'tracks' TEXT," + // 14: tracks
                "'rank' INTEGER," + // 15: rank
                "'allday' INTEGER," + // 16: allDay
                "'max_capacity' INTEGER," + // 17: maxCapacity
                "'registered_attendees' INTEGER," + // 18: registeredAttendees
                "'waitlist' INTEGER," + // 19: waitlist
                "'require_login' INTEGER);"); // 20: requireLogin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_event'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideEvent entity) {
        // The compiled statement is reused across entities, so clearing first resets every
        // parameter to NULL; the null checks below then leave a null field as NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so index 1 matches column 0 (id); when id is null it
        // stays NULL and SQLite picks the row key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String importId = entity.getImportId();
        if (importId != null) {
            stmt.bindString(3, importId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String imageString = entity.getImageString();
        if (imageString != null) {
            stmt.bindString(6, imageString);
        }
 
        Boolean allowRating = entity.getAllowRating();
        if (allowRating != null) {
            // Booleans bind as 1 for true and 0 for false, so allowRating = true stores 1;
            // readEntity turns any nonzero value back into true.
            stmt.bindLong(7, allowRating ? 1l: 0l);
        }
 
        Boolean allowAdd = entity.getAllowAdd();
        if (allowAdd != null) {
            stmt.bindLong(8, allowAdd ? 1l: 0l);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(9, deleted ? 1l: 0l);
        }
 
        String lastUpdatedString = entity.getLastUpdatedString();
        if (lastUpdatedString != null) {
            stmt.bindString(10, lastUpdatedString);
        }
 
        String locationString = entity.getLocationString();
        if (locationString != null) {
            stmt.bindString(11, locationString);
        }
 
        String linkString = entity.getLinkString();
        if (linkString != null) {
            stmt.bindString(12, linkString);
        }
 
        String localStartTimeString = entity.getLocalStartTimeString();
        if (localStartTimeString != null) {
            stmt.bindString(13, localStartTimeString);
        }
 
        String localEndTimeString = entity.getLocalEndTimeString();
        if (localEndTimeString != null) {
            stmt.bindString(14, localEndTimeString);
        }
 
        String tracks = entity.getTracks();
        if (tracks != null) {
            stmt.bindString(15, tracks);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // Integer values widen to long for binding; for example, rank 3 is bound as 3L and
            // read back with getInt.
            stmt.bindLong(16, rank);
        }
 
        Boolean allDay = entity.getAllDay();
        if (allDay != null) {
            stmt.bindLong(17, allDay ? 1l: 0l);
        }
 
        Integer maxCapacity = entity.getMaxCapacity();
        if (maxCapacity != null) {
            stmt.bindLong(18, maxCapacity);
        }
 
        Integer registeredAttendees = entity.getRegisteredAttendees();
        if (registeredAttendees != null) {
            stmt.bindLong(19, registeredAttendees);
        }
 
        Boolean waitlist = entity.getWaitlist();
        if (waitlist != null) {
            stmt.bindLong(20, waitlist ? 1l: 0l);
        }
 
        Boolean requireLogin = entity.getRequireLogin();
        if (requireLogin != null) {
            // Index 21 is the last of the 21 columns, matching requireLogin at cursor position
            // offset + 20.
            stmt.bindLong(21, requireLogin ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(GuideEvent entity) {
        super.attachEntity(entity);
        // This runs for each entity the base class attaches, after super has registered it, so
        // entities handled by this DAO carry its session, which is null with the config-only
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the id column is read; a NULL there yields a null key instead of whatever getLong
        // would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideEvent readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 21 columns that start at offset, so a row that holds other
        // columns first can be read by passing where this table's columns begin. Each NULL becomes
        // null, and a boolean column is true for any nonzero value, so 2 reads as true and 0 as
        // false.
        GuideEvent entity = new GuideEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // importId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageString
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // allowRating
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // allowAdd
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // deleted
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastUpdatedString
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // locationString
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // linkString
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localStartTimeString
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localEndTimeString
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tracks
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // rank
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // allDay
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // maxCapacity
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // registeredAttendees
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // waitlist
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0 // requireLogin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideEvent entity, int offset) {
        // Overwrites every field of an existing entity from the row, using the same offsets, null
        // rule and boolean rule as the constructing readEntity, so the object keeps its identity
        // while taking the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setImportId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAllowRating(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setAllowAdd(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeleted(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setLastUpdatedString(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocationString(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLinkString(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalStartTimeString(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalEndTimeString(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTracks(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRank(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setAllDay(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setMaxCapacity(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setRegisteredAttendees(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setWaitlist(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setRequireLogin(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideEvent entity, long rowId) {
        // SQLite returns the new rowid, which in an INTEGER PRIMARY KEY table is the id, so the
        // entity learns its assigned key; for example, an insert with a null id that lands at
        // rowid 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideEvent entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity's fields may be written, which
        // updateKeyAfterInsert and the in-place readEntity both do.
        return true;
    }
    
}
