/*
 * Maps GuidePoi objects to and from rows of the SQLite table guidebook_poi through greenDAO's
 * AbstractDao, which calls these overrides to insert, update, load and refresh entities. The 16
 * columns keep one position each, and the Property ordinal, the createTable order, the readEntity
 * cursor offset and the bindValues index minus one must stay in step. Booleans are stored as
 * INTEGER 1 or 0, null fields become SQL NULL and come back as null, and the id column doubles as
 * the SQLite row key written back after insert.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_poi".
*/
public class GuidePoiDao extends AbstractDao<GuidePoi, Long> {

    /**
     * createTable and dropTable repeat this name in their SQL text, so renaming the table means
     * editing those strings as well.
     */
    public static final String TABLENAME = "guidebook_poi";

    /**
     * Properties of entity GuidePoi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes id the primary key; ordinal 0 is the cursor column read by readKey.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property ImportId = new Property(2, String.class, "importId", false, "import_id");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property ImageString = new Property(5, String.class, "imageString", false, "image");
        public final static Property AllowRating = new Property(6, Boolean.class, "allowRating", false, "allowRating");
        /**
         * Here allowAdd is stored in the column addToDo, not in addToSchedule as in GuideEventDao,
         * so hand-written SQL must use the name for the right table.
         */
        public final static Property AllowAdd = new Property(7, Boolean.class, "allowAdd", false, "addToDo");
        public final static Property Deleted = new Property(8, Boolean.class, "deleted", false, "deleted");
        public final static Property LastUpdatedString = new Property(9, String.class, "lastUpdatedString", false, "last_updated");
        public final static Property LocationString = new Property(10, String.class, "locationString", false, "locations");
        public final static Property LinkString = new Property(11, String.class, "linkString", false, "links");
        /**
         * From ordinal 12 on, the layout departs from GuideEventDao's; for example, rank is 13
         * here and 15 there, so column positions cannot be copied between the two DAOs.
         */
        public final static Property Label = new Property(12, String.class, "label", false, "label");
        public final static Property Rank = new Property(13, Integer.class, "rank", false, "rank");
        public final static Property Categories = new Property(14, String.class, "categories", false, "categories");
        public final static Property Thumbnail = new Property(15, String.class, "thumbnail", false, "thumbnail");
    };

    /**
     * Given to entities in attachEntity; it remains null if the config-only constructor was used.
     */
    private DaoSession daoSession;


    /**
     * Without a session, attachEntity hands null to the entities.
     */
    public GuidePoiDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Stores the session for attachEntity to pass on.
     */
    public GuidePoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists true yields "CREATE TABLE IF NOT EXISTS 'guidebook_poi' (",
        // which leaves an existing table untouched instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions 0 to 15 here are the ones readEntity reads by offset; 'id' INTEGER
        // PRIMARY KEY aliases the SQLite rowid, so a null id is filled in by the database on
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_poi' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'import_id' TEXT," + // 2: importId
                "'name' TEXT," + // 3: name
                "'description' TEXT," + // 4: description
                "'image' TEXT," + // 5: imageString
                "'allowRating' INTEGER," + // 6: allowRating
                "'addToDo' INTEGER," + // 7: allowAdd
                "'deleted' INTEGER," + // 8: deleted
                "'last_updated' TEXT," + // 9: lastUpdatedString
                "'locations' TEXT," + // 10: locationString
                "'links' TEXT," + // 11: linkString
                "'label' TEXT," + // 12: label
                "'rank' INTEGER," + // 13: rank
                "'categories' TEXT," + // 14: categories
                "'thumbnail' TEXT);"); // 15: thumbnail
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, an absent table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_poi'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuidePoi entity) {
        // The statement is reused, so every parameter is reset to NULL first; a field skipped
        // below for being null then stores NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the column position, so id binds at 1 and thumbnail
        // at 16.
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
            // true binds as 1 and false as 0, and readEntity maps any nonzero value back to true.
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
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(13, label);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // rank widens from Integer to long for binding and is read back with getInt.
            stmt.bindLong(14, rank);
        }
 
        String categories = entity.getCategories();
        if (categories != null) {
            stmt.bindString(15, categories);
        }
 
        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(16, thumbnail);
        }
    }

    @Override
    protected void attachEntity(GuidePoi entity) {
        super.attachEntity(entity);
        // Runs for each entity the base class attaches, after super has done its part, so the
        // entity receives this DAO's session, or null with the config-only constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id gives a null key instead of whatever getLong would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePoi readEntity(Cursor cursor, int offset) {
        // Reads the 16 columns that begin at offset into a new entity, so rows whose columns for
        // this table start later can still be read. NULL maps to null, and boolean columns compare
        // against zero, so 0 reads as false and 1 as true.
        GuidePoi entity = new GuidePoi( //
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
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // label
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // rank
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // categories
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // thumbnail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePoi entity, int offset) {
        // Refreshes an existing entity in place, applying the same offset, null and boolean rules
        // as the constructing readEntity.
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
        entity.setLabel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRank(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCategories(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setThumbnail(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuidePoi entity, long rowId) {
        // The rowid SQLite returns is the id of an INTEGER PRIMARY KEY table; an insert with a
        // null id stored at rowid 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePoi entity) {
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
        // Returning true lets AbstractDao write into entities, as updateKeyAfterInsert and the
        // in-place readEntity do.
        return true;
    }
    
}
