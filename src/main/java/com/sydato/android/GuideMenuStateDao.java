/*
 * Maps GuideMenuState objects to the guide_menu_state table, one row per stored menu position
 * holding a guide id, a user id, a current folder id and a selected item id under a generated
 * numeric key. The greenDAO base class writes rows through bindValues, reads them through the
 * readEntity pair and, after insert, passes the new rowid to updateKeyAfterInsert. guideId is held
 * as Integer while the other numeric columns are Long, and the bind and read calls follow that
 * split.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "guide_menu_state".
 */
public class GuideMenuStateDao extends AbstractDao<GuideMenuState, Long> {

    public static final String TABLENAME = "guide_menu_state";

    /**
     * Properties of entity GuideMenuState.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * guideId is typed Integer, so it is read with getInt, while ordinals 0, 3 and 4 are Long
         * and are read with getLong.
         */
        public final static Property GuideId = new Property(1, Integer.class, "guideId", false, "guide_id");
        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");
        public final static Property CurrentFolderId = new Property(3, Long.class, "currentFolderId", false, "current_folder_id");
        public final static Property SelectedMenuItemId = new Property(4, Long.class, "selectedMenuItemId", false, "selected_menu_item_id");
    }

    /**
     * Handed to entities in attachEntity; null with the one-argument constructor, which leaves
     * attached entities unable to delete, update or refresh.
     */
    private DaoSession daoSession;

    public GuideMenuStateDao(DaoConfig config) {
        super(config);
    }

    public GuideMenuStateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All four numeric fields map to INTEGER and userId maps to TEXT, and with ifNotExists
        // false the statement fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "'guide_menu_state' (" + //
                "'id' INTEGER PRIMARY KEY ," + // 0: id
                "'guide_id' INTEGER," + // 1: guideId
                "'user_id' TEXT," + // 2: userId
                "'current_folder_id' INTEGER," + // 3: currentFolderId
                "'selected_menu_item_id' INTEGER);"); // 4: selectedMenuItemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'guide_menu_state'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuideMenuState entity) {
        // Without clearing, a field that is null now but was set on the previously bound entity
        // would keep that old value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer guideId = entity.getGuideId();
        if (guideId != null) {
            // bindLong takes a long, so the Integer guideId is widened, for example 7 becomes 7L.
            stmt.bindLong(2, guideId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        Long currentFolderId = entity.getCurrentFolderId();
        if (currentFolderId != null) {
            stmt.bindLong(4, currentFolderId);
        }

        Long selectedMenuItemId = entity.getSelectedMenuItemId();
        if (selectedMenuItemId != null) {
            stmt.bindLong(5, selectedMenuItemId);
        }
    }

    @Override
    protected void attachEntity(GuideMenuState entity) {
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
    public GuideMenuState readEntity(Cursor cursor, int offset) {
        // Fields are read at offset plus ordinal, so with offset 0 the row reads id, guideId,
        // userId, currentFolderId and selectedMenuItemId from columns 0 to 4, and any NULL column
        // gives null.
        GuideMenuState entity = new GuideMenuState( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // guideId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // currentFolderId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // selectedMenuItemId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuideMenuState entity, int offset) {
        // Overwrites all five fields of an existing instance, id included, as refresh needs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGuideId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurrentFolderId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSelectedMenuItemId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuideMenuState entity, long rowId) {
        // The INTEGER PRIMARY KEY id aliases the rowid, so the inserted row's rowid is stored on
        // the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GuideMenuState entity) {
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
