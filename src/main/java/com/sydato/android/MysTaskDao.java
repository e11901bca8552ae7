/*
 * Maps MysTask entities to the mys_task table, whose only column is the INTEGER PRIMARY KEY id,
 * for greenDAO's AbstractDao. Writes go through bindValues and reads go through readKey and
 * readEntity at a cursor offset. Once SQLite picks the id on insert, updateKeyAfterInsert writes
 * it back into the entity. attachEntity gives each loaded or inserted entity this DAO's session so
 * that its own delete, update and refresh can run.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "mys_task".
 */
public class MysTaskDao extends AbstractDao<MysTask, Long> {

    public static final String TABLENAME = "mys_task";

    /**
     * Properties of entity MysTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key: matches statement index 1 in bindValues and cursor column
         * offset + 0 in the read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }

    /**
     * Passed to entities in attachEntity. It is null when the single-argument constructor was
     * used, which leaves attached tasks unable to delete, update or refresh themselves.
     */
    private DaoSession daoSession;

    public MysTaskDao(DaoConfig config) {
        super(config);
    }

    public MysTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a false ifNotExists makes the call fail on a
        // database that already has mys_task.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'mys_task' (" + //
                "'id' INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'mys_task'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MysTask entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // clearBindings runs first, so a statement reused from an earlier task cannot keep that
        // task's id; a null id stays NULL and lets SQLite choose the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected void attachEntity(MysTask entity) {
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
    public MysTask readEntity(Cursor cursor, int offset) {
        MysTask entity = new MysTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MysTask entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MysTask entity, long rowId) {
        // SQLite's rowid and an INTEGER PRIMARY KEY are the same value, so the returned rowId is
        // the task's id.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(MysTask entity) {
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
