/*
 * Wraps the connection, shared-card and card DAOs of one database session and gates connection and
 * card writes on timestamps, while shared cards are always written. Persistence classes each build
 * their own helper and write through it instead of using the DAOs directly.
 */
package com.sydato.android.persistence;

import com.sydato.android.Card;
import com.sydato.android.CardDao;
import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.SharedCard;
import com.sydato.android.SharedCardDao;

public class DatabaseHelper {

    protected final DaoSession session;
    protected final ConnectionDao connectionDao;
    protected final SharedCardDao sharedCardDao;
    protected final CardDao cardDao;

    /**
     * A write passes when nothing is stored, the stored timestamp is null, or the new timestamp is
     * at least the stored one; e.g. stored 200: new 200 or 300 passes, new 150 fails, and a null
     * new timestamp passes only over a stored 0.
     */
    public static boolean shouldUpdate(Connection newData, Connection existingData) {
        boolean hasUpdate = true;
        if (existingData != null && existingData.getTimestamp() != null) {
            if (newData.getTimestamp() == null) {
                // An update without a timestamp may only replace stored data whose timestamp
                // is 0; otherwise it must not override newer local data.
                hasUpdate = existingData.getTimestamp() == 0;
            } else {
                hasUpdate = newData.getTimestamp() >= existingData.getTimestamp();
            }
        }
        return hasUpdate;
    }

    /**
     * Same rule as the Connection overload, applied to cards.
     */
    private static boolean shouldUpdate(Card newData, Card existingData) {
        boolean hasUpdate = true;
        if (existingData != null && existingData.getTimestamp() != null) {
            if (newData.getTimestamp() == null) {
                hasUpdate = existingData.getTimestamp() == 0;
            } else {
                hasUpdate = newData.getTimestamp() >= existingData.getTimestamp();
            }
        }
        return hasUpdate;
    }

    /**
     * Inserts the given connection
     *
     * @param connection
     *            the connection
     */
    public void insert(Connection connection) {
        insert(connection, false);
    }

    /**
     * Inserts the given connection and clear the timestamp
     *
     * @param connection
     *            the connection
     */
    public void insertClearTimestamp(Connection connection) {
        insert(connection, true);
    }

    /**
     * The timestamp check also guards deletion; when it passes, shared cards with this connection
     * id are removed in one bulk delete that leaves any in-memory entities attached to the
     * session.
     */
    public void delete(Connection connection) {
        Connection existing = connectionDao.load(connection.getId());
        if (shouldUpdate(connection, existing)) {
            connectionDao.delete(connection);
            // delete associated shared cards
            sharedCardDao.queryBuilder().where(SharedCardDao.Properties.ConnectionId.eq(connection.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * No timestamp check: the shared card always replaces any stored row with the same key.
     */
    public void insert(SharedCard card) {
        sharedCardDao.insertOrReplace(card);
    }

    public void insert(Card card) {
        Card existing = cardDao.load(card.getId());
        if (shouldUpdate(card, existing)) {
            cardDao.insertOrReplace(card);
        }
    }

    public DatabaseHelper(GuidebookDatabase db) {
        session = db.newAppSession();
        connectionDao = session.getConnectionDao();
        sharedCardDao = session.getSharedCardDao();
        cardDao = session.getCardDao();
    }

    /**
     * The timestamp is reset to 0 only after the check passes, so the stored row will then accept
     * null-timestamp updates; when the check fails nothing is written and the object keeps its
     * timestamp.
     */
    private void insert(Connection connection, boolean clearTimestamp) {
        Connection existing = connectionDao.load(connection.getId());
        if (shouldUpdate(connection, existing)) {
            if (clearTimestamp) {
                connection.setTimestamp(0L);
            }
            connectionDao.insertOrReplace(connection);
        }
    }
}
