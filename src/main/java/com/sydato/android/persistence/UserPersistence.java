/*
 * Reads the current user record and counts inbound connections through the app database session.
 */
package com.sydato.android.persistence;

import com.sydato.android.ConnectionDao;
import com.sydato.android.CurrentUser;
import com.sydato.android.CurrentUserDao;
import com.sydato.android.DaoSession;

import de.greenrobot.dao.query.WhereCondition;

public class UserPersistence {

    private final CurrentUserDao currentUserDao;
    private final ConnectionDao connectionDao;

    public UserPersistence(DaoSession daoSession) {
        currentUserDao = daoSession.getCurrentUserDao();
        connectionDao = daoSession.getConnectionDao();
    }

    public CurrentUser getCurrentUser() {
        // The query has no condition, so it expects at most one user row. greenDAO's unique
        // returns null when there is none.
        return currentUserDao.queryBuilder().unique();
    }

    /**
     * Counts only connections whose state is the string "inbound".
     */
    public long getCurrentConnectionCount() {
        final WhereCondition whereInbound = ConnectionDao.Properties.State.eq("inbound");
        // buildCount counts matching rows in the database without loading them.
        return connectionDao.queryBuilder().where(whereInbound).buildCount().count();
    }

}
