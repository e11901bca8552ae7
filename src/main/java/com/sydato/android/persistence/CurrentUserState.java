/*
 * Keeps the signed-in user as a process-wide observable value mirrored in the current-user table,
 * which setData keeps to at most one row by clearing it before inserting. clearData empties the
 * table and the constructor seeds the value from the stored row. getUserId gives other state
 * classes the id they key on.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.CurrentUser;
import com.sydato.android.CurrentUserDao;
import com.sydato.android.DaoSession;
import com.sydato.android.model.SmartObservable;

public class CurrentUserState extends SmartObservable<CurrentUser> {

    private static CurrentUserState ourInstance;

    public static CurrentUserState getInstance(Context c) {
        if (ourInstance == null) {
            ourInstance = new CurrentUserState(c);
        }
        return ourInstance;
    }

    public static String getUserId(Context c) {
        final CurrentUser res = getInstance(c).getData();
        // Returns null when no user is set, which CurrentUserCardsState treats as an empty card
        // list.
        return res == null ? null : res.getId();
    }

    @Override
    public void setData(CurrentUser result) {
        userDao.deleteAll();
        if (result != null) {
            userDao.insert(result);
        }
        super.setData(result);
    }

    @Override
    public void clearData() {
        userDao.deleteAll();
        super.clearData();
    }

    private final DaoSession session;
    private final CurrentUserDao userDao;

    private CurrentUserState(Context c) {
        super();
        session = new GuidebookDatabase(c).newAppSession();
        userDao = session.getCurrentUserDao();
        // unique() returns null on an empty table, and setData then inserts nothing.
        setData(userDao.queryBuilder().unique());
    }
}
