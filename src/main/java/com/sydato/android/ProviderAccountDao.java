/*
 * Maps ProviderAccount entities to the provider_account table for greenDAO's AbstractDao. The
 * table has an INTEGER PRIMARY KEY id followed by five TEXT columns. Properties fixes the ordinals
 * 0 to 5, and createTable, bindValues (indexes 1 to 6) and both readEntity methods (offset + 0 to
 * + 5) must all keep that order. After an insert, updateKeyAfterInsert puts SQLite's new row id
 * into the entity's id. attachEntity gives each account this DAO's session, so its own delete,
 * update and refresh can reach the database.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "provider_account".
 */
public class ProviderAccountDao extends AbstractDao<ProviderAccount, Long> {

    public static final String TABLENAME = "provider_account";

    /**
     * Properties of entity ProviderAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key, at ordinal 0. The five string properties after it are not keys, and
         * createTable gives them no uniqueness constraint.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Provider = new Property(1, String.class, "provider", false, "provider");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "uuid");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Url = new Property(4, String.class, "url", false, "url");
        /**
         * The Java property name is userId, but the column is user_id. Queries built from this
         * Property use the column name, so a raw SQL string must say user_id.
         */
        public final static Property UserId = new Property(5, String.class, "userId", false, "user_id");
    }

    /**
     * Passed to each account in attachEntity. It is null under the one-argument constructor, and
     * then attached accounts throw on delete, update and refresh.
     */
    private DaoSession daoSession;

    public ProviderAccountDao(DaoConfig config) {
        super(config);
    }

    public ProviderAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Chooses between CREATE TABLE and CREATE TABLE IF NOT EXISTS. Without the flag, calling
        // this on a database that already has the table fails in execSQL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'provider_account' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'provider' TEXT," + // 1: provider
                "'uuid' TEXT," + // 2: uuid
                "'name' TEXT," + // 3: name
                "'url' TEXT," + // 4: url
                "'user_id' TEXT);"); // 5: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'provider_account'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProviderAccount entity) {
        // Resets all six parameters first. Each null field below is skipped, and so it binds as
        // NULL rather than keeping a value left over from an earlier account.
        stmt.clearBindings();

        // A null id stays NULL at index 1, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Indexes 2 to 6 follow ordinals 1 to 5, each one higher because statement parameters
        // count from 1.
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(2, provider);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(6, userId);
        }
    }

    @Override
    protected void attachEntity(ProviderAccount entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ProviderAccount readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 5. For example, with offset 0, column 0 is id and
        // columns 1 to 5 are provider, uuid, name, url and user_id. A SQL NULL becomes a Java null
        // rather than an empty string.
        ProviderAccount entity = new ProviderAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // provider
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // userId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProviderAccount entity, int offset) {
        // Refills an existing account in place with the same column mapping as the overload above,
        // so its fields match the database row again.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProvider(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProviderAccount entity, long rowId) {
        // The row id equals the INTEGER PRIMARY KEY, so after this the in-memory account carries
        // the same id as its row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ProviderAccount entity) {
        // Gives null both for a null account and for one not yet inserted, whose id has not been
        // set.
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
