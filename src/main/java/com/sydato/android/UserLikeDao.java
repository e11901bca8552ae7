/*
 * Maps UserLike entities to the user_like table through greenDAO's AbstractDao, with seven columns
 * keyed by a string id. On insert or update, bindValues copies each non-null field into the
 * statement at index ordinal plus one, storing both booleans as 1 or 0. readKey and the two
 * readEntity overloads reverse this from a cursor, turning NULL columns into nulls and nonzero
 * integers into true. createTable fixes the column order that all of these rely on, and
 * attachEntity passes the DAO's session to each entity for its active operations.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "user_like".
 */
public class UserLikeDao extends AbstractDao<UserLike, String> {

    public static final String TABLENAME = "user_like";

    /**
     * Properties of entity UserLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        /**
         * Field and column names differ here: objectId in Java, object_id in SQL, and a query
         * through this Property uses the column name.
         */
        public final static Property ObjectId = new Property(1, Long.class, "objectId", false, "object_id");
        public final static Property ContentTypeName = new Property(2, String.class, "contentTypeName", false, "content_type_name");
        /**
         * Hidden and CreatedByAccount are Booleans kept in INTEGER columns, converted to and from
         * 1 and 0.
         */
        public final static Property Hidden = new Property(3, Boolean.class, "hidden", false, "hidden");
        public final static Property CreatedByAccount = new Property(4, Boolean.class, "createdByAccount", false, "created_by_account");
        public final static Property Edited = new Property(5, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(6, Long.class, "received", false, "received");
    }

    /**
     * Null when built with the one-argument constructor, so attached likes would then throw
     * DaoException on delete, update or refresh.
     */
    private DaoSession daoSession;

    public UserLikeDao(DaoConfig config) {
        super(config);
    }

    public UserLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails instead of being
        // skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user_like' (" + //
                "'id' TEXT PRIMARY KEY ," + // 0: id
                "'object_id' INTEGER," + // 1: objectId
                "'content_type_name' TEXT," + // 2: contentTypeName
                "'hidden' INTEGER," + // 3: hidden
                "'created_by_account' INTEGER," + // 4: createdByAccount
                "'edited' INTEGER," + // 5: edited
                "'received' INTEGER);"); // 6: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_like'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserLike entity) {
        // The statement's old bindings would otherwise survive for any field that is null on this
        // entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        Long objectId = entity.getObjectId();
        if (objectId != null) {
            // Bind indices run 1 to 7 in CREATE TABLE column order, one above each Property
            // ordinal.
            stmt.bindLong(2, objectId);
        }

        String contentTypeName = entity.getContentTypeName();
        if (contentTypeName != null) {
            stmt.bindString(3, contentTypeName);
        }

        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // true binds 1 and false binds 0; a null flag is left as NULL.
            stmt.bindLong(4, hidden ? 1l: 0l);
        }

        Boolean createdByAccount = entity.getCreatedByAccount();
        if (createdByAccount != null) {
            stmt.bindLong(5, createdByAccount ? 1l: 0l);
        }

        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }

        Long received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(7, received);
        }
    }

    @Override
    protected void attachEntity(UserLike entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public UserLike readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 6 follow the column order; the two flag columns read true for any nonzero
        // value, false for 0 and null for NULL.
        UserLike entity = new UserLike( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentTypeName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // hidden
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // createdByAccount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // edited
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // received
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserLike entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContentTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHidden(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setCreatedByAccount(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setEdited(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReceived(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserLike entity, long rowId) {
        // The key is the entity's string id, for example one composed by setDefaultId, so the
        // SQLite rowId is not used.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(UserLike entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Lets AbstractDao refill an existing UserLike in place, as the three-argument readEntity
        // does.
        return true;
    }

}
