/*
 * Maps GuideMap objects to and from the guidebook_map SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity into a statement, and
 * readKey and both readEntity forms rebuild one from a cursor row. They all use the column order
 * id, guide_id, name, map_type, image, rank, which matches Properties ordinals 0 to 5.
 * updateKeyAfterInsert writes the row id assigned on insert back to the entity, and getKey returns
 * that id.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_map".
*/
public class GuideMapDao extends AbstractDao<GuideMap, Long> {

    public static final String TABLENAME = "guidebook_map";

    /**
     * Properties of entity GuideMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property MapType = new Property(3, String.class, "mapType", false, "map_type");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        /**
         * rank is an Integer property stored in an INTEGER column. It is written with bindLong and
         * read with getInt, like guideId.
         */
        public final static Property Rank = new Property(5, Integer.class, "rank", false, "rank");
    };

    public GuideMapDao(DaoConfig config) {
        super(config);
    }
    
    public GuideMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // createTable(db, true) runs CREATE TABLE IF NOT EXISTS 'guidebook_map' (...) and leaves
        // an existing table untouched. With false, it fails when the table exists.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_map' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'name' TEXT," + // 2: name
                "'map_type' TEXT," + // 3: mapType
                "'image' TEXT," + // 4: image
                "'rank' INTEGER);"); // 5: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_map'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideMap entity) {
        // The reset is needed because each null field below is skipped. On a reused statement,
        // skipped slots would otherwise keep the previous map's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String mapType = entity.getMapType();
        if (mapType != null) {
            stmt.bindString(4, mapType);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // The Integer rank widens to long at slot 6. A null rank leaves the slot NULL, which
            // readEntity turns back into null.
            stmt.bindLong(6, rank);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideMap readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 5 follow the Properties ordinals. Each column is tested for NULL first so
        // that guideId and rank come back null instead of 0.
        GuideMap entity = new GuideMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mapType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // rank
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideMap entity, int offset) {
        // Fills an existing object from the row at offset, replacing every field, including with
        // null. Because GuideMap equality is by id, changing id here changes which maps this
        // object equals.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMapType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRank(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideMap entity, long rowId) {
        // id is an INTEGER PRIMARY KEY, so SQLite generates this rowId when no id was bound.
        // Setting it makes the map's equals and hashCode id-based from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideMap entity) {
        // A null entity returns a null key instead of throwing.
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
