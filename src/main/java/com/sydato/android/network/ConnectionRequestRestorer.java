/*
 * Re-queues connection requests from the local database: each connection whose RequestStatus
 * column is 0 is mapped by its state string to a DeleteConnectionRequest or a
 * CreateConnectionRequest and handed to the RequestQueue singleton. The constructor wires a
 * ConnectionApiImpl, the DAOs and the ConnectionState from one Context, and the static
 * restoreRequests runs a fresh instance.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.SharedCard;
import com.sydato.android.SharedCardDao;
import com.sydato.android.model.CreateConnectionData;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.CreateConnectionPersistence;
import com.sydato.android.persistence.CreateConnectionPersistenceImpl;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;

import java.util.List;

public class ConnectionRequestRestorer {

    private final ConnectionDao connectionDao;
    private final SharedCardDao sharedCardDao;
    private final ConnectionApi api;
    private final ConnectionState state;
    private final GuidebookDatabase guidebookDatabase;
    private final Context context;
    private final RequestQueue requestQueue = RequestQueue.getInstance();

    public static void restoreRequests(Context context) {
        new ConnectionRequestRestorer(context).restoreRequests();
    }

    public ConnectionRequestRestorer(Context context) {
        this.guidebookDatabase = new GuidebookDatabase(context);
        DaoSession session = guidebookDatabase.newAppSession();

        this.connectionDao = session.getConnectionDao();
        this.sharedCardDao = session.getSharedCardDao();

        this.state = ConnectionState.getInstance(context);

        AccountApi accountApi = ApiUtil.newApi(context);
        String gbst = SessionState.getInstance(context).getData();
        this.api = new ConnectionApiImpl(accountApi, gbst);

        this.context = context;
    }

    public void restoreRequests() {
        // The query is loaded into a list before any request is queued, so the loop walks a fixed
        // snapshot of rows.
        final List<Connection> requestStatusPending = connectionDao
                .queryBuilder()
                .where(ConnectionDao.Properties.RequestStatus.eq(0))
                .list();

        for (final Connection sharedConnection : requestStatusPending) {
            Request request = restore(sharedConnection);

            // Connections in any other state give null and are skipped, so nothing is queued for
            // them.
            if (request != null) {
                requestQueue.queue(request);
            }
        }
    }

    public Request restore(Connection sharedConnection) {
        Request request = null;

        // The literal is on the left so a null state falls through to the null result instead of
        // throwing. Example: "deleted" gives a delete request, "outbound" or "active" a create
        // request, and any other value, null included, none.
        if ("deleted".equals(sharedConnection.getState())) {
            request = makeDeleteRequest(sharedConnection);
        } else if ("outbound".equals(sharedConnection.getState()) ||
                "active".equals(sharedConnection.getState())) {
            request = makeInitiateRequest(sharedConnection);
        }

        return request;
    }

    private Request makeDeleteRequest(Connection sharedConnection) {
        // The delete path builds its own api and persistence from the context through
        // DeleteConnectionRequest.make, which also sets the connection's timestamp to the current
        // time; the api and state held here are not used for it.
        return DeleteConnectionRequest.make(sharedConnection, context);
    }

    private Request makeInitiateRequest(Connection sharedConnection) {
        // Only this connection's shared cards whose RequestStatus is set and is not 1 travel with
        // the create request; cards with a null status or status 1 are left out.
        final List<SharedCard> selectedSharedCards = sharedCardDao.queryBuilder()
                .where(
                        SharedCardDao.Properties.ConnectionId.eq(sharedConnection.getId()),
                        SharedCardDao.Properties.RequestStatus.isNotNull(),
                        SharedCardDao.Properties.RequestStatus.notEq(1)
                )
                .list();

        // Each create request gets a new persistence object, sharing this restorer's
        // ConnectionState and database.
        CreateConnectionPersistence persistence = new CreateConnectionPersistenceImpl(state, guidebookDatabase);
        CreateConnectionData data = new CreateConnectionData(sharedConnection, selectedSharedCards);

        return new CreateConnectionRequest(data, this.api, persistence);
    }

}
