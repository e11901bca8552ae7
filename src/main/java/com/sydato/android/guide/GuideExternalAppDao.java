/*
 * Maps GuideExternalApp objects to and from the guidebook_externalapp SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. bindValues fills a
 * statement from an entity, and readKey and both readEntity forms read a cursor row back. Every
 * one of these relies on the column order id, guide_id, name, android_package, url, matching the
 * Properties ordinals 0 to 4. updateKeyAfterInsert puts the database row id into the entity after
 * an insert, and getKey exposes that id as the entity's key.
 */
package com.sydato.android.guide;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guidebook_externalapp".
*/
public class GuideExternalAppDao extends AbstractDao<GuideExternalApp, Long> {

    public static final String TABLENAME = "guidebook_externalapp";

    /**
     * Properties of entity GuideExternalApp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * The property name and the column name differ here (guideId against guide_id). Queries
         * built from this Property use the column name guide_id.
         */
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property AndroidPackage = new Property(3, String.class, "androidPackage", false, "android_package");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
    };

    public GuideExternalAppDao(DaoConfig config) {
        super(config);
    }
    
    public GuideExternalAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS
        // 'guidebook_externalapp' and does nothing on an existing table. With false, creating the
        // table a second time fails.
        db.execSQL("CREATE TABLE " + constraint + "'guidebook_externalapp' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'name' TEXT," + // 2: name
                "'android_package' TEXT," + // 3: androidPackage
                "'url' TEXT);"); // 4: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guidebook_externalapp'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideExternalApp entity) {
        // Unbound slots stay NULL only because of this reset. A reused statement would otherwise
        // carry over, for example, the previous entity's url when this entity's url is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // The Integer widens to long for bindLong at slot 2, and readEntity reads it back with
            // getInt at offset 1.
            stmt.bindLong(2, guideId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String androidPackage = entity.getAndroidPackage();
        if (androidPackage != null) {
            stmt.bindString(4, androidPackage);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuideExternalApp readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 4 follow the Properties ordinals. Each column is tested for NULL first so
        // that a NULL stays null instead of being read as 0 for the numeric columns.
        GuideExternalApp entity = new GuideExternalApp( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // androidPackage
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideExternalApp entity, int offset) {
        // Fills an existing object in place, using the same offsets as the constructing
        // readEntity. Every field is overwritten, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAndroidPackage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideExternalApp entity, long rowId) {
        // SQLite assigns this rowId when no id was bound, because id is an INTEGER PRIMARY KEY.
        // The entity receives it so that later updates and deletes find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuideExternalApp entity) {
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
        return true;
    }
    
}
