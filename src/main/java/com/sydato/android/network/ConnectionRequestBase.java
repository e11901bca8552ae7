/*
 * Shared base for connection requests: the constructor opens a new app database session and takes
 * the connection DAO from it, and builds an AccountApi, the SessionState string and the
 * ConnectionState instance from the same Context, so subclasses start with ready fields and only
 * implement the Request methods.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

public abstract class ConnectionRequestBase<T> implements Request<T, ErrorResponse> {

    protected final DaoSession session;
    protected final ConnectionDao dao;
    protected final AccountApi api;
    protected final String gbst;
    protected final ConnectionState state;

    protected ConnectionRequestBase(final Context context) {
        session = new GuidebookDatabase(context).newAppSession();
        api = ApiUtil.newApi(context);
        dao = session.getConnectionDao();
        gbst = SessionState.getInstance(context).getData();
        state = ConnectionState.getInstance(context);
    }

}
