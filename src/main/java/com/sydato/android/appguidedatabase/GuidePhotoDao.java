/*
 * Maps GuidePhoto objects to the guide_photo table for greenDAO, with one column per field in the
 * order Properties lists. bindValues writes an entity into an insert or update statement, while
 * readKey and both readEntity methods read a cursor row back. updateKeyAfterInsert copies the row
 * id that SQLite assigned into the entity. Integer and long fields share SQLite INTEGER columns,
 * the Boolean is stored as 0 or 1, and a null field becomes SQL NULL and reads back as null.
 */
package com.sydato.android.appguidedatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "guide_photo".
*/
public class GuidePhotoDao extends AbstractDao<GuidePhoto, Long> {

    public static final String TABLENAME = "guide_photo";

    /**
     * Properties of entity GuidePhoto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The index is the column's position; bindValues uses it plus one and the cursor reads use
         * it plus offset, so all three must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property AlbumId = new Property(1, Long.class, "albumId", false, "album_id");
        public final static Property RowPosition = new Property(2, Integer.class, "rowPosition", false, "row_position");
        public final static Property Url = new Property(3, String.class, "url", false, "url");
        public final static Property Caption = new Property(4, String.class, "caption", false, "caption");
        public final static Property Small = new Property(5, String.class, "small", false, "small");
        public final static Property Medium = new Property(6, String.class, "medium", false, "medium");
        public final static Property Large = new Property(7, String.class, "large", false, "large");
        public final static Property LikeCount = new Property(8, Integer.class, "likeCount", false, "like_count");
        public final static Property IsLiked = new Property(9, Boolean.class, "isLiked", false, "is_liked");
        public final static Property Uploaded = new Property(10, Long.class, "uploaded", false, "uploaded");
        public final static Property Username = new Property(11, String.class, "username", false, "username");
        public final static Property UserAvatar = new Property(12, String.class, "userAvatar", false, "user_avatar");
        public final static Property UserGender = new Property(13, String.class, "userGender", false, "user_gender");
    };

    public GuidePhotoDao(DaoConfig config) {
        super(config);
    }
    
    public GuidePhotoDao(DaoConfig config, DaoSession daoSession) {
        // This form ties the DAO to a DaoSession and its identity scope.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists false gives "CREATE TABLE 'guide_photo' (...)", which fails if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An 'id' INTEGER PRIMARY KEY without NOT NULL is an alias of the SQLite rowid, so
        // inserting a null id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "'guide_photo' (" + //
                "'id' INTEGER PRIMARY KEY," + // 0: id
                "'album_id' INTEGER," + // 1: albumId
                "'row_position' INTEGER," + // 2: rowPosition
                "'url' TEXT," + // 3: url
                "'caption' TEXT," + // 4: caption
                "'small' TEXT," + // 5: small
                "'medium' TEXT," + // 6: medium
                "'large' TEXT," + // 7: large
                "'like_count' INTEGER," + // 8: likeCount
                "'is_liked' INTEGER," + // 9: isLiked
                "'uploaded' INTEGER," + // 10: uploaded
                "'username' TEXT," + // 11: username
                "'user_avatar' TEXT," + // 12: userAvatar
                "'user_gender' TEXT);"); // 13: userGender
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists false gives "DROP TABLE 'guide_photo'", which fails when the table is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guide_photo'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuidePhoto entity) {
        // Without clearing, a null field would skip its bind and keep the value from the last
        // entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so it inserts as NULL and SQLite assigns the next rowid.
            stmt.bindLong(1, id);
        }
 
        Long albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindLong(2, albumId);
        }
 
        Integer rowPosition = entity.getRowPosition();
        if (rowPosition != null) {
            // Integer values widen to long for bindLong, since SQLite has a single integer type.
            stmt.bindLong(3, rowPosition);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(5, caption);
        }
 
        String small = entity.getSmall();
        if (small != null) {
            stmt.bindString(6, small);
        }
 
        String medium = entity.getMedium();
        if (medium != null) {
            stmt.bindString(7, medium);
        }
 
        String large = entity.getLarge();
        if (large != null) {
            stmt.bindString(8, large);
        }
 
        Integer likeCount = entity.getLikeCount();
        if (likeCount != null) {
            stmt.bindLong(9, likeCount);
        }
 
        Boolean isLiked = entity.getIsLiked();
        if (isLiked != null) {
            // Example: Boolean.TRUE binds 1 and Boolean.FALSE binds 0.
            stmt.bindLong(10, isLiked ? 1l: 0l);
        }
 
        Long uploaded = entity.getUploaded();
        if (uploaded != null) {
            stmt.bindLong(11, uploaded);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(12, username);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(13, userAvatar);
        }
 
        String userGender = entity.getUserGender();
        if (userGender != null) {
            stmt.bindString(14, userGender);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 from the given offset holds the key; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GuidePhoto readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, because getLong or getInt could return 0 for
        // NULL and so lose the difference.
        GuidePhoto entity = new GuidePhoto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // albumId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // rowPosition
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // caption
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // small
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // medium
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // large
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // likeCount
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isLiked
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // uploaded
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // username
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userAvatar
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // userGender
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuidePhoto entity, int offset) {
        // Fills an existing object field by field, overwriting each one, including with null, in
        // the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlbumId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // rowPosition and likeCount are read with getInt, so only values within int range come
        // back intact.
        entity.setRowPosition(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCaption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmall(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMedium(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLarge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLikeCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        // getShort(...) != 0 turns any non-zero stored value into true, so both 1 and 2 read as
        // liked.
        entity.setIsLiked(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setUploaded(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUsername(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserAvatar(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserGender(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuidePhoto entity, long rowId) {
        // Writes the SQLite rowid back into the entity, so an object inserted with a null id holds
        // its new key afterwards.
        entity.setId(rowId);
        // The same rowid is returned so that greenDAO can use it as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GuidePhoto entity) {
        // A null entity gives a null key, and an entity not yet inserted gives its null id.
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
