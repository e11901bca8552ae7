/*
 * Maps GuideRegion objects to rows of guidebook_region through greenDAO's AbstractDao, keyed by a
 * Long id. The first three columns are nullable integers and the last four are NOT NULL REAL
 * values. bindValues and both readEntity methods therefore check for NULL only on id, mapId and
 * locationId. The column order shared by Properties, the CREATE TABLE text, the bind indexes 1 to
 * 7 and the cursor positions offset+0 to offset+6 must stay aligned. The stored DaoSession is
 * passed to each attached entity so it can resolve its GuideLocation.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_region".
*/
public class GuideRegionDao extends AbstractDao<GuideRegion, Long> {

    public static final String TABLENAME = "guidebook_region";

    /**
     * Properties of entity GuideRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property MapId = new Property(1, Integer.class, "mapId", false, "map_id");
        public final static Property LocationId = new Property(2, Long.class, "locationId", false, "location_id");
        /**
         * These four properties use the primitive float type, so unlike the three before them they
         * can never be null.
         */
        public final static Property X = new Property(3, float.class, "x", false, "x");
        public final static Property Y = new Property(4, float.class, "y", false, "y");
        public final static Property Width = new Property(5, float.class, "width", false, "width");
        public final static Property Height = new Property(6, float.class, "height", false, "height");
    };

    /**
     * This stays null with the one-argument constructor, and attached regions then cannot resolve
     * getGuideLocation.
     */
    private DaoSession daoSession;


    public GuideRegionDao(DaoConfig config) {
        super(config);
    }
    
    public GuideRegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL on the four REAL columns means an insert must supply them, which bindValues
        // does unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_region' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'map_id' INTEGER," + // 1: mapId
                "'location_id' INTEGER," + // 2: locationId
                "'x' REAL NOT NULL," + // 3: x
                "'y' REAL NOT NULL," + // 4: y
                "'width' REAL NOT NULL," + // 5: width
                "'height' REAL NOT NULL);"); // 6: height
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_region'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideRegion entity) {
        // Reset to NULL first, so that a null id, mapId or locationId skipped below does not
        // inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer mapId = entity.getMapId();
        if (mapId != null) {
            // The Integer is widened to long for binding; for example mapId 3 is bound as 3L and
            // read back later with getInt.
            stmt.bindLong(2, mapId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(3, locationId);
        }
        // These are bound without null checks because the getters return primitives. The float is
        // widened to double here and narrowed again by getFloat when read.
        stmt.bindDouble(4, entity.getX());
        stmt.bindDouble(5, entity.getY());
        stmt.bindDouble(6, entity.getWidth());
        stmt.bindDouble(7, entity.getHeight());
    }

    @Override
    protected void attachEntity(GuideRegion entity) {
        super.attachEntity(entity);
        // The session is passed after the base class has attached the entity, so
        // GuideRegion.getGuideLocation can reach GuideLocationDao.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideRegion readEntity(Cursor cursor, int offset) {
        // Example with offset 0: columns 0 to 2 become id, mapId and locationId, with SQL NULL
        // mapped to null. Columns 3 to 6 are read as floats without an isNull check, which the NOT
        // NULL schema allows.
        GuideRegion entity = new GuideRegion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // locationId
            cursor.getFloat(offset + 3), // x
            cursor.getFloat(offset + 4), // y
            cursor.getFloat(offset + 5), // width
            cursor.getFloat(offset + 6) // height
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideRegion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLocationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setX(cursor.getFloat(offset + 3));
        entity.setY(cursor.getFloat(offset + 4));
        entity.setWidth(cursor.getFloat(offset + 5));
        entity.setHeight(cursor.getFloat(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideRegion entity, long rowId) {
        // Copies the SQLite rowid into the entity, so a region inserted with a null id now carries
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideRegion entity) {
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
        return true;
    }
    
}
