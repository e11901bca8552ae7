/*
 * Maps GuideVenue entities to rows of the guidebook_venue SQLite table through greenDAO's
 * AbstractDao. Properties fixes each column's ordinal and column name. createTable and dropTable
 * manage the schema. bindValues writes an entity into a prepared statement using 1-based parameter
 * indexes (ordinal plus one), and the two readEntity methods read a cursor row using 0-based
 * columns (offset plus ordinal). The column order in Properties, createTable, bindValues and both
 * readers must match; moving a column in one of them without the others shifts every later value.
 * After an insert, the new row id is written back into the entity as its key.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_venue".
*/
public class GuideVenueDao extends AbstractDao<GuideVenue, Long> {

    /**
     * createTable and dropTable write this same name out literally, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "guidebook_venue";

    /**
     * Properties of entity GuideVenue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column: readKey and readEntity read it at offset + 0, and
         * bindValues binds it as parameter 1. Its type is Long, so a null id can be left unbound
         * and SQLite assigns the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Description = new Property(3, String.class, "description", false, "description");
        public final static Property Image = new Property(4, String.class, "image", false, "image");
        public final static Property Street = new Property(5, String.class, "street", false, "street");
        public final static Property City = new Property(6, String.class, "city", false, "city");
        public final static Property State = new Property(7, String.class, "state", false, "state");
        public final static Property Zipcode = new Property(8, String.class, "zipcode", false, "zipcode");
        /**
         * Longitude and latitude are primitive float, matching their NOT NULL REAL columns;
         * bindValues binds them without a null check, and the readers read them without one.
         */
        public final static Property Longitude = new Property(9, float.class, "longitude", false, "longitude");
        public final static Property Latitude = new Property(10, float.class, "latitude", false, "latitude");
        public final static Property Zoom = new Property(11, Integer.class, "zoom", false, "zoom");
        /**
         * Ordinal 12 is the last column. A new property takes ordinal 13 and needs matching
         * changes in createTable, bindValues and both readEntity methods.
         */
        public final static Property LastUpdated = new Property(12, String.class, "lastUpdated", false, "last_updated");
    };

    public GuideVenueDao(DaoConfig config) {
        super(config);
    }
    
    public GuideVenueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // guide_id is UNIQUE, so inserting a second venue with the same non-null guideId fails;
        // SQLite still allows several rows whose guide_id is NULL.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_venue' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'guide_id' INTEGER UNIQUE," + // 1: guideId
                "'name' TEXT," + // 2: name
                "'description' TEXT," + // 3: description
                "'image' TEXT," + // 4: image
                "'street' TEXT," + // 5: street
                "'city' TEXT," + // 6: city
                "'state' TEXT," + // 7: state
                "'zipcode' TEXT," + // 8: zipcode
                "'longitude' REAL NOT NULL," + // 9: longitude
                "'latitude' REAL NOT NULL," + // 10: latitude
                "'zoom' INTEGER," + // 11: zoom
                "'last_updated' TEXT);"); // 12: lastUpdated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there does nothing instead of
        // throwing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_venue'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideVenue entity) {
        // Null fields are skipped rather than bound, so without clearBindings a reused statement
        // would keep the previous entity's value where this entity has null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one above the property ordinal: id (ordinal 0) binds
            // to 1, and lastUpdated (ordinal 12) binds to 13.
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer guideId is unboxed and widened to long for bindLong.
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(6, street);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(7, city);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(8, state);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(9, zipcode);
        }
        // The coordinates are always bound, since their columns are NOT NULL; each float is
        // widened to double for bindDouble.
        stmt.bindDouble(10, entity.getLongitude());
        stmt.bindDouble(11, entity.getLatitude());
 
        Integer zoom = entity.getZoom();
        if (zoom != null) {
            stmt.bindLong(12, zoom);
        }
 
        String lastUpdated = entity.getLastUpdated();
        if (lastUpdated != null) {
            stmt.bindString(13, lastUpdated);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets the entity's columns start partway into a
        // wider cursor. A NULL id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideVenue readEntity(Cursor cursor, int offset) {
        // Column offset + n holds property ordinal n. Each nullable column is checked with isNull
        // first, so NULL becomes null instead of a number or string.
        GuideVenue entity = new GuideVenue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // street
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // city
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // state
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zipcode
            cursor.getFloat(offset + 9), // longitude
            cursor.getFloat(offset + 10), // latitude
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // zoom
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // lastUpdated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideVenue entity, int offset) {
        // Refills an existing entity using the same offset-plus-ordinal layout as the constructor
        // path above. Every setter is called, so a NULL column overwrites an earlier value with
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreet(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCity(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setZipcode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLongitude(cursor.getFloat(offset + 9));
        entity.setLatitude(cursor.getFloat(offset + 10));
        entity.setZoom(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLastUpdated(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideVenue entity, long rowId) {
        // The SQLite row id becomes the entity's id, so getKey finds the same row for later
        // updates and deletes. For an INTEGER PRIMARY KEY table, the row id is the id column
        // itself.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideVenue entity) {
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
        // Reports true; every column has a setter, which readEntity(cursor, entity, offset) and
        // updateKeyAfterInsert rely on.
        return true;
    }
    
}
