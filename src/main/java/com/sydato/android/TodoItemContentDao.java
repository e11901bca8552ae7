package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_item_content".
 */
public class TodoItemContentDao extends AbstractDao<TodoItemContent, String> {

    /**
     * The CREATE and DROP statements below repeat the name as a literal, so all three must agree.
     */
    public static final String TABLENAME = "todo_item_content";

    /**
     * Properties of entity TodoItemContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A String primary key at ordinal 0, so the DAO is typed on String keys.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        /**
         * A Boolean property held in an INTEGER column, converted to 1 or 0 on write and back on
         * read.
         */
        public final static Property Completed = new Property(2, Boolean.class, "completed", false, "completed");
        public final static Property AttachmentName = new Property(3, String.class, "attachmentName", false, "attachment_name");
        public final static Property AttachmentUrl = new Property(4, String.class, "attachmentUrl", false, "attachment_url");
        public final static Property Edited = new Property(5, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(6, Long.class, "received", false, "received");
    }

    /**
     * Passed to each attached entity; null when the one-argument constructor is used, leaving
     * attached entities without a DAO.
     */
    private DaoSession daoSession;

    public TodoItemContentDao(DaoConfig config) {
        super(config);
    }

    public TodoItemContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true makes the CREATE a no-op on an existing table instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not SQLite's rowid, so the database never fills in the id; it has
        // to be set on the entity before insert.
        db.execSQL("CREATE TABLE " + constraint + "'todo_item_content' (" + //
                "'id' TEXT PRIMARY KEY ," + // 0: id
                "'title' TEXT," + // 1: title
                "'completed' INTEGER," + // 2: completed
                "'attachment_name' TEXT," + // 3: attachmentName
                "'attachment_url' TEXT," + // 4: attachmentUrl
                "'edited' INTEGER," + // 5: edited
                "'received' INTEGER);"); // 6: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'todo_item_content'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TodoItemContent entity) {
        // Nulls are skipped rather than bound, so clearing first keeps a reused statement from
        // carrying the previous entity's values into those columns.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        Boolean completed = entity.getCompleted();
        if (completed != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            stmt.bindLong(3, completed ? 1l: 0l);
        }

        String attachmentName = entity.getAttachmentName();
        if (attachmentName != null) {
            stmt.bindString(4, attachmentName);
        }

        String attachmentUrl = entity.getAttachmentUrl();
        if (attachmentUrl != null) {
            stmt.bindString(5, attachmentUrl);
        }

        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(6, edited);
        }

        Long received = entity.getReceived();
        if (received != null) {
            // Index 7 is the last placeholder; bind indexes are one above the cursor offsets read
            // back below.
            stmt.bindLong(7, received);
        }
    }

    @Override
    protected void attachEntity(TodoItemContent entity) {
        super.attachEntity(entity);
        // Attaches the session once the base class has registered the entity, so its own delete,
        // update and refresh stop throwing DaoException.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a String from the first of this entity's columns, which begin at
        // offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TodoItemContent readEntity(Cursor cursor, int offset) {
        // completed is read with getShort and compared with 0, so 1 becomes true, 0 false and NULL
        // null; the isNull checks keep NULL numbers from turning into 0.
        TodoItemContent entity = new TodoItemContent( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // completed
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // attachmentName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // attachmentUrl
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // edited
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // received
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoItemContent entity, int offset) {
        // Overwrites all fields of an existing instance in place, nulls included, so it matches
        // the row after a reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompleted(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setAttachmentName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttachmentUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEdited(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReceived(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TodoItemContent entity, long rowId) {
        // rowId is ignored and the caller's key returned: content inserted with id "x1" that lands
        // as row 12 still reports "x1".
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TodoItemContent entity) {
        // A null entity gives a null key rather than an exception.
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
