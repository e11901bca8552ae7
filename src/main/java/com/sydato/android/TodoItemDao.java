package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "todo_item".
 */
public class TodoItemDao extends AbstractDao<TodoItem, String> {

    /**
     * The same name appears as a literal in the CREATE and DROP statements below, so keep them in
     * step.
     */
    public static final String TABLENAME = "todo_item";

    /**
     * Properties of entity TodoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property TodoListId = new Property(1, String.class, "todoListId", false, "todo_list_id");
        /**
         * A Boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property Hidden = new Property(2, Boolean.class, "hidden", false, "hidden");
        public final static Property Edited = new Property(3, Long.class, "edited", false, "edited");
        public final static Property Received = new Property(4, Long.class, "received", false, "received");
    }

    /**
     * Given to each attached item; null with the one-argument constructor, which leaves attached
     * items without a DAO or relation lookups.
     */
    private DaoSession daoSession;

    public TodoItemDao(DaoConfig config) {
        super(config);
    }

    public TodoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With a TEXT primary key SQLite does not assign the id, so it must be set on the item
        // before insert; hidden is stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "'todo_item' (" + //
                "'id' TEXT PRIMARY KEY ," + // 0: id
                "'todo_list_id' TEXT," + // 1: todoListId
                "'hidden' INTEGER," + // 2: hidden
                "'edited' INTEGER," + // 3: edited
                "'received' INTEGER);"); // 4: received
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'todo_item'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TodoItem entity) {
        // Skipped null fields would otherwise keep the previous item's bound values in a reused
        // statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String todoListId = entity.getTodoListId();
        if (todoListId != null) {
            stmt.bindString(2, todoListId);
        }

        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            // Stores true as 1 and false as 0, since SQLite has no boolean type.
            stmt.bindLong(3, hidden ? 1l: 0l);
        }

        Long edited = entity.getEdited();
        if (edited != null) {
            stmt.bindLong(4, edited);
        }

        Long received = entity.getReceived();
        if (received != null) {
            // Index 5 is the last placeholder, one above cursor offset 4 where received is read
            // back.
            stmt.bindLong(5, received);
        }
    }

    @Override
    protected void attachEntity(TodoItem entity) {
        super.attachEntity(entity);
        // Once the base class has registered the item, handing it the session enables its lazy
        // relation getters and active-entity methods.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TodoItem readEntity(Cursor cursor, int offset) {
        // hidden is read with getShort and compared with 0, so 1 gives true, 0 false and NULL
        // null; other columns check isNull so NULL does not become 0.
        TodoItem entity = new TodoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // todoListId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // hidden
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // edited
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // received
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TodoItem entity, int offset) {
        // Updates an existing item in place, setting fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTodoListId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHidden(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setEdited(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setReceived(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TodoItem entity, long rowId) {
        // rowId is ignored because the key is the caller's String id, which the insert does not
        // change.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TodoItem entity) {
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
