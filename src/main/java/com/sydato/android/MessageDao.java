/*
 * Maps Message objects to the message table and converts types that SQLite lacks: hasRead is
 * stored as INTEGER 1 or 0, and postDate as an INTEGER count of milliseconds since the epoch. The
 * greenDAO base class calls bindValues to write rows, the readEntity pair to build or refill
 * entities, and updateKeyAfterInsert to hand back the rowid as the id. All eight columns keep the
 * Properties ordinal order across the table, the binds and the reads.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "message".
 */
public class MessageDao extends AbstractDao<Message, Long> {

    public static final String TABLENAME = "message";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "title");
        public final static Property Text = new Property(2, String.class, "text", false, "text");
        public final static Property Author = new Property(3, String.class, "author", false, "author");
        /**
         * Declared Boolean and Date, but the table stores both as INTEGER, so bindValues and
         * readEntity convert them in both directions.
         */
        public final static Property HasRead = new Property(4, Boolean.class, "hasRead", false, "has_read");
        public final static Property GuideId = new Property(5, Integer.class, "guideId", false, "guide_id");
        public final static Property InboxId = new Property(6, Integer.class, "inboxId", false, "inbox_id");
        public final static Property PostDate = new Property(7, java.util.Date.class, "postDate", false, "post_date");
    }

    /**
     * Given to entities in attachEntity; when null, because the one-argument constructor was used,
     * attached entities throw DaoException on delete, update or refresh.
     */
    private DaoSession daoSession;

    public MessageDao(DaoConfig config) {
        super(config);
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // has_read and post_date are INTEGER columns that carry converted values, and with
        // ifNotExists false the statement fails on an existing table.
        db.execSQL("CREATE TABLE " + constraint + "'message' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'title' TEXT," + // 1: title
                "'text' TEXT," + // 2: text
                "'author' TEXT," + // 3: author
                "'has_read' INTEGER," + // 4: hasRead
                "'guide_id' INTEGER," + // 5: guideId
                "'inbox_id' INTEGER," + // 6: inboxId
                "'post_date' INTEGER);"); // 7: postDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'message'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // Bindings persist on the statement, so clearing lets each null field below stay NULL
        // instead of keeping an earlier entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }

        Boolean hasRead = entity.getHasRead();
        if (hasRead != null) {
            // true is stored as 1 and false as 0, while a null hasRead is left unbound and so
            // stored as NULL.
            stmt.bindLong(5, hasRead ? 1l: 0l);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(6, guideId);
        }

        Integer inboxId = entity.getInboxId();
        if (inboxId != null) {
            stmt.bindLong(7, inboxId);
        }

        java.util.Date postDate = entity.getPostDate();
        if (postDate != null) {
            // The date is stored as epoch milliseconds, so a date 1.5 seconds after the epoch is
            // stored as 1500.
            stmt.bindLong(8, postDate.getTime());
        }
    }

    @Override
    protected void attachEntity(Message entity) {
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
    public Message readEntity(Cursor cursor, int offset) {
        // Reverses the conversions in bindValues: any nonzero has_read becomes true, so a stored 1
        // reads as true and a stored 0 as false, and post_date milliseconds are turned back into a
        // Date. NULL columns give null instead of false, 0 or a Date at the epoch.
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // hasRead
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // guideId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // inboxId
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // postDate
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Overwrites every field of an existing instance, key included, for refresh, using the
        // same conversions as the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHasRead(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setGuideId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInboxId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPostDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Message entity, long rowId) {
        // id is an INTEGER PRIMARY KEY and so aliases the rowid; a message inserted with a null id
        // receives the generated rowid here.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Message entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class write into existing instances, so the insert path can set the
        // id and refresh can reload fields.
        return true;
    }

}
