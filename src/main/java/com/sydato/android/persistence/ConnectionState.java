/*
 * Process-wide holder of connection sync state: a "since" timestamp in a private preferences file
 * plus the Connection table in the app database. Observers are notified whenever either is updated
 * or cleared. The single instance is created by the first getInstance call, using the context
 * given then, and it keeps its own DAO session for its lifetime.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.model.SmartObserver;

public class ConnectionState extends SmartObservable {

    private static final String PREFERENCES = "CONNECTIONS";
    private static final String SINCE = "SINCE";
    private final DaoSession session;

    private final SharedPreferences prefs;
    private final ConnectionDao dao;

    private static ConnectionState ourInstance = null;

    public static ConnectionState getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new ConnectionState(context);
        }
        return ourInstance;
    }

    @Override
    public void addObserver(SmartObserver observer) {
        super.addObserver(observer);
    }

    private ConnectionState(Context context) {
        GuidebookDatabase db = new GuidebookDatabase(context);
        this.session = db.newAppSession();
        prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        dao = session.getConnectionDao();
    }

    public long getSince() {
        return prefs.getLong(SINCE, 0);
    }

    /**
     * Stores the timestamp, then notifies observers. A null since fails while unboxing, before
     * anything is stored or any observer is notified.
     */
    public void update(Long since) {
        setSince(since);
        notifyObservers();
    }

    /**
     * Removes every key in this preferences file and every stored connection, so getSince returns
     * 0 afterwards.
     */
    public void clear() {
        prefs.edit().clear().commit();
        dao.deleteAll();

        notifyObservers();
    }

    private void setSince(long since) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(SINCE, since);
        edit.commit();
    }

    /**
     * Returns null when no row has this id.
     */
    public Connection getConnection(String conId) {
        return dao.queryBuilder()
                .where(ConnectionDao.Properties.Id.eq(conId))
                .unique();
    }

}
