/*
 * Maps Attendee objects to the attendee table for greenDAO. Properties gives each field's column
 * index, and bindValues, readKey and both readEntity methods keep to that same order. createTable
 * and dropTable build the SQL for the six text columns. The key is the caller-supplied id string,
 * and null fields are written as SQL NULL and read back as null.
 */
package com.sydato.android.appguidedatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "attendee".
*/
public class AttendeeDao extends AbstractDao<Attendee, String> {

    public static final String TABLENAME = "attendee";

    /**
     * Properties of entity Attendee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Indexes 0 to 5 are column positions, used plus one by bindValues and plus the offset by
         * readEntity; reordering one place without the others would swap fields.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "first_name");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "last_name");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "avatar_url");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "cover_url");
        public final static Property Gender = new Property(5, String.class, "gender", false, "gender");
    };

    public AttendeeDao(DaoConfig config) {
        super(config);
    }
    
    public AttendeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true gives "CREATE TABLE IF NOT EXISTS 'attendee' (...)"; false
        // leaves the clause out, so creating a table that exists fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'attendee' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'first_name' TEXT," + // 1: firstName
                "'last_name' TEXT," + // 2: lastName
                "'avatar_url' TEXT," + // 3: avatarUrl
                "'cover_url' TEXT," + // 4: coverUrl
                "'gender' TEXT);"); // 5: gender
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Example: ifExists true gives "DROP TABLE IF EXISTS 'attendee'".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'attendee'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Attendee entity) {
        // Clearing first matters because a null field below skips its bind and would otherwise
        // keep the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so column index 0 binds at position 1.
            stmt.bindString(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(6, gender);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset, matching Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attendee readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the same reads work when they
        // follow other columns.
        Attendee entity = new Attendee( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // gender
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attendee entity, int offset) {
        // Overwrites every field of the existing object, including with null, so no old value is
        // left behind.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGender(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Attendee entity, long rowId) {
        // The id is a text key set by the caller, so the SQLite rowid is ignored and the entity is
        // left as it is.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Attendee entity) {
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
