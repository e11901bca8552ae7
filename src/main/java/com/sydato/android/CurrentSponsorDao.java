/*
 * Maps CurrentSponsor objects to rows of the current_sponsor table. The greenDAO base class calls
 * these hooks to bind fields into prepared statements, to build or refill entities from cursor
 * rows and to read and assign keys. Column positions are shared by Properties, the CREATE TABLE
 * text, bindValues and both readEntity methods, so all of them must change together.
 */
package com.sydato.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "current_sponsor".
 */
public class CurrentSponsorDao extends AbstractDao<CurrentSponsor, Long> {

    public static final String TABLENAME = "current_sponsor";

    /**
     * Properties of entity CurrentSponsor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index and true marks the primary key, so guideId is the
         * key here and sponsorId a plain value.
         */
        public final static Property GuideId = new Property(0, Long.class, "guideId", true, "guide_id");
        public final static Property SponsorId = new Property(1, Long.class, "sponsorId", false, "sponsor_id");
    }

    /**
     * Kept so attachEntity can hand it to loaded entities. It stays null with the one-argument
     * constructor, and entities attached then have no DAO, so their delete, update and refresh
     * throw DaoException.
     */
    private DaoSession daoSession;

    public CurrentSponsorDao(DaoConfig config) {
        super(config);
    }

    public CurrentSponsorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'current_sponsor' (" + //
                "'guide_id' INTEGER PRIMARY KEY ," + // 0: guideId
                "'sponsor_id' INTEGER);"); // 1: sponsorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'current_sponsor'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CurrentSponsor entity) {
        // Bindings on a SQLiteStatement persist until cleared, so without this a null field would
        // keep the previous entity's value instead of becoming SQL NULL.
        stmt.clearBindings();

        Long guideId = entity.getGuideId();
        if (guideId != null) {
            stmt.bindLong(1, guideId);
        }

        Long sponsorId = entity.getSponsorId();
        if (sponsorId != null) {
            stmt.bindLong(2, sponsorId);
        }
    }

    @Override
    protected void attachEntity(CurrentSponsor entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and a NULL key yields
        // null rather than getLong's 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CurrentSponsor readEntity(Cursor cursor, int offset) {
        CurrentSponsor entity = new CurrentSponsor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // guideId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // sponsorId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CurrentSponsor entity, int offset) {
        entity.setGuideId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSponsorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CurrentSponsor entity, long rowId) {
        // guide_id is an INTEGER PRIMARY KEY, which aliases SQLite's rowid, so an entity inserted
        // with a null guideId gets the generated value, for example 5, written back here.
        entity.setGuideId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CurrentSponsor entity) {
        if(entity != null) {
            return entity.getGuideId();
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
