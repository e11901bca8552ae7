/*
 * Maps Card entities onto the "card" SQLite table for greenDAO, keyed by a caller-supplied String
 * id rather than a generated row id. Writes go through bindValues and reads through the readEntity
 * and readKey pair; both follow the nine-column order fixed by Properties and createTable. The DAO
 * also serves the to-many query that Connection.getCardList uses: it returns every card whose
 * user_id equals a given connection id. Entities get the DaoSession through attachEntity, which
 * their active delete, update and refresh methods need.
 */
package com.sydato.android;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "card".
 */
public class CardDao extends AbstractDao<Card, String> {

    public static final String TABLENAME = "card";

    /**
     * Properties of entity Card.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 match the column order in createTable and the cursor offsets; bind
         * positions are these ordinals plus one.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "user_id");
        public final static Property TitlePrimary = new Property(2, String.class, "titlePrimary", false, "title_primary");
        public final static Property TitleSecondary = new Property(3, String.class, "titleSecondary", false, "title_secondary");
        public final static Property Details = new Property(4, String.class, "details", false, "details");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "timestamp");
        public final static Property RequestStatus = new Property(6, Integer.class, "requestStatus", false, "request_status");
        public final static Property RequestType = new Property(7, Integer.class, "requestType", false, "request_type");
        public final static Property Rank = new Property(8, Integer.class, "rank", false, "rank");
    }

    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and then reused for every later userId; only its
     * parameter changes between calls.
     */
    private Query<Card> connection_CardListQuery;

    public CardDao(DaoConfig config) {
        super(config);
    }

    public CardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint makes the CREATE fail if "card" already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'card' (" + //
                "'id' TEXT PRIMARY KEY ," + // 0: id
                "'user_id' TEXT," + // 1: userId
                "'title_primary' TEXT," + // 2: titlePrimary
                "'title_secondary' TEXT," + // 3: titleSecondary
                "'details' TEXT," + // 4: details
                "'timestamp' INTEGER," + // 5: timestamp
                "'request_status' INTEGER," + // 6: requestStatus
                "'request_type' INTEGER," + // 7: requestType
                "'rank' INTEGER);"); // 8: rank
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'card'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Card entity) {
        // The statement object is reused between entities. Clearing keeps a null field, such as a
        // missing titleSecondary at position 4, from inheriting the last bound value, so it is
        // stored as NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String titlePrimary = entity.getTitlePrimary();
        if (titlePrimary != null) {
            stmt.bindString(3, titlePrimary);
        }

        String titleSecondary = entity.getTitleSecondary();
        if (titleSecondary != null) {
            stmt.bindString(4, titleSecondary);
        }

        String details = entity.getDetails();
        if (details != null) {
            stmt.bindString(5, details);
        }

        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }

        Integer requestStatus = entity.getRequestStatus();
        if (requestStatus != null) {
            // requestStatus, requestType and rank are Integers bound as longs, and read back with
            // getInt.
            stmt.bindLong(7, requestStatus);
        }

        Integer requestType = entity.getRequestType();
        if (requestType != null) {
            stmt.bindLong(8, requestType);
        }

        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(9, rank);
        }
    }

    /**
     * Without a session, which is the case for the one-argument constructor, loaded cards keep
     * myDao null, and Card.delete, update and refresh throw.
     */
    @Override
    protected void attachEntity(Card entity) {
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
    public Card readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward in ordinal order; with offset 0, rank is column 8.
        // Null columns become null wrapper fields, which is what Card.hasError and isPending rely
        // on when they compare against -1 and 0.
        Card entity = new Card( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // titlePrimary
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // titleSecondary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // details
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // requestStatus
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // requestType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // rank
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Card entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitlePrimary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitleSecondary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetails(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setRequestStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRequestType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setRank(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Card entity, long rowId) {
        // The rowId is ignored and the entity's own text id is returned. That id must therefore be
        // assigned before insert to give the stored row a usable key.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Card entity) {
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

    /** Internal query to resolve the "cardList" to-many relationship of Connection. */
    public List<Card> _queryConnection_CardList(String userId) {
        // The lock only guards the one-time build, so two threads arriving together do not both
        // build and overwrite the cached query.
        synchronized (this) {
            if (connection_CardListQuery == null) {
                QueryBuilder<Card> queryBuilder = queryBuilder();
                // The null here is only a placeholder for parameter 0, which setParameter fills on
                // each call.
                queryBuilder.where(Properties.UserId.eq(null));
                connection_CardListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread. Setting the parameter on it
        // therefore does not disturb a concurrent lookup for another userId.
        Query<Card> query = connection_CardListQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
