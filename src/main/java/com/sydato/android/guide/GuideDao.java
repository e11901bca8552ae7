/*
 * greenDAO data-access object that maps Guide entities to the guidebook_guide SQLite table.
 * Properties gives each column an ordinal. That ordinal is the cursor offset in readKey and
 * readEntity, and ordinal plus one is the bind index in bindValues, so all three must stay in
 * step. createTable and dropTable are static schema helpers, and the other overrides are the hooks
 * AbstractDao calls when inserting, loading, updating and caching entities by their Long key.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_guide".
*/
public class GuideDao extends AbstractDao<Guide, Long> {

    /**
     * The same table name is also written literally in createTable and dropTable, and all three
     * must agree.
     */
    public static final String TABLENAME = "guidebook_guide";

    /**
     * Properties of entity Guide.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set to true; Id is the only property marked as key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The Property arguments are ordinal, Java type, field name, key flag and column name.
         * Here field themeId maps to column theme_id, while every other column keeps its field's
         * camel-case name.
         */
        public final static Property ThemeId = new Property(1, Integer.class, "themeId", false, "theme_id");
        public final static Property ProductIdentifier = new Property(2, String.class, "productIdentifier", false, "productIdentifier");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property Image = new Property(5, String.class, "image", false, "image");
        public final static Property Icon = new Property(6, String.class, "icon", false, "icon");
        public final static Property Url = new Property(7, String.class, "url", false, "url");
        public final static Property Rank = new Property(8, Integer.class, "rank", false, "rank");
        public final static Property GuideVersion = new Property(9, Integer.class, "guideVersion", false, "guideVersion");
        public final static Property BundleVersion = new Property(10, Integer.class, "bundleVersion", false, "bundleVersion");
        public final static Property UpdateDate = new Property(11, String.class, "updateDate", false, "updateDate");
        public final static Property StartDate = new Property(12, String.class, "startDate", false, "startDate");
        public final static Property EndDate = new Property(13, String.class, "endDate", false, "endDate");
        public final static Property Timezone = new Property(14, String.class, "timezone", false, "timezone");
        public final static Property ShortName = new Property(15, String.class, "shortName", false, "shortName");
    };

    public GuideDao(DaoConfig config) {
        super(config);
    }
    
    public GuideDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, createTable(db, true) yields CREATE TABLE IF NOT EXISTS 'guidebook_guide'
        // (...), which does nothing when the table is already there, whereas false makes SQLite
        // fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id column is INTEGER PRIMARY KEY, which SQLite treats as the row id, so an insert
        // that leaves id NULL lets SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_guide' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'theme_id' INTEGER," + // 1: themeId
                "'productIdentifier' TEXT," + // 2: productIdentifier
                "'name' TEXT," + // 3: name
                "'description' TEXT," + // 4: description
                "'image' TEXT," + // 5: image
                "'icon' TEXT," + // 6: icon
                "'url' TEXT," + // 7: url
                "'rank' INTEGER," + // 8: rank
                "'guideVersion' INTEGER," + // 9: guideVersion
                "'bundleVersion' INTEGER," + // 10: bundleVersion
                "'updateDate' TEXT," + // 11: updateDate
                "'startDate' TEXT," + // 12: startDate
                "'endDate' TEXT," + // 13: endDate
                "'timezone' TEXT," + // 14: timezone
                "'shortName' TEXT);"); // 15: shortName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, the statement fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_guide'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Guide entity) {
        // The statement is reused across entities, so the previous values are cleared first.
        // Otherwise a null field here would keep the last row's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, one above the property ordinal: id (ordinal 0) binds
            // at 1, and shortName (ordinal 15) binds at 16.
            stmt.bindLong(1, id);
        }
 
        Integer themeId = entity.getThemeId();
        if (themeId != null) {
            // Integer values are widened to long for bindLong.
            stmt.bindLong(2, themeId);
        }
 
        String productIdentifier = entity.getProductIdentifier();
        if (productIdentifier != null) {
            stmt.bindString(3, productIdentifier);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(6, image);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(9, rank);
        }
 
        Integer guideVersion = entity.getGuideVersion();
        if (guideVersion != null) {
            stmt.bindLong(10, guideVersion);
        }
 
        Integer bundleVersion = entity.getBundleVersion();
        if (bundleVersion != null) {
            stmt.bindLong(11, bundleVersion);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(13, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(14, endDate);
        }
 
        String timezone = entity.getTimezone();
        if (timezone != null) {
            stmt.bindString(15, timezone);
        }
 
        String shortName = entity.getShortName();
        if (shortName != null) {
            stmt.bindString(16, shortName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns begin in the cursor row, so the same code can
        // read a joined row in which Guide's columns start later; the key is the first of those
        // columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Guide readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt or getLong would turn NULL into
        // 0 and lose the difference from a stored zero.
        Guide entity = new Guide( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // themeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productIdentifier
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // url
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // rank
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // guideVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // bundleVersion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateDate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startDate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // timezone
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // shortName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Guide entity, int offset) {
        // Fills an existing entity instead of building a new one, using the same offsets as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setThemeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setProductIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRank(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setGuideVersion(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBundleVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setUpdateDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartDate(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimezone(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShortName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Guide entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. Writing it back lets the entity
        // be used for later updates, deletes and key lookups.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Guide entity) {
        // Null-safe: both a null entity and an entity not yet inserted give a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements on Guide rows.
        return true;
    }
    
}
