/*
 * Request-queue job that fetches connection changes since the stored time and mirrors them into
 * the local connection and card tables. execute returns a success, a retry for network errors, or
 * a parsed error. onSuccess applies every change in one transaction and then stores the server
 * time as the next since value. onError passes the error to the not-authorized handling.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.CardDao;
import com.sydato.android.ConnectionDao;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.ConnectionsResponse;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.DatabaseHelper;
import com.sydato.android.util.AccountUtil;

import java.util.List;

import retrofit.RetrofitError;

public class RefreshConnections extends ConnectionRequestBase<ConnectionsResponse> {

    /**
     * Read once in the constructor, so a queued request uses the value current when it was
     * created.
     */
    private final long since;

    private final CardDao cardDao = session.getCardDao();

    public static void queue(Context context) {
        RequestQueue queue = RequestQueue.getInstance();
        queue.queue(new RefreshConnections(context));
    }

    @Override
    public Response<ConnectionsResponse, ErrorResponse> execute() {
        try {
            return Response.success(api.getConnections(gbst, since));
        } catch (RetrofitError error) {
            // Network errors ask the queue to retry; any other failure becomes an ErrorResponse.
            return error.isNetworkError() ? Response.retry() : Response.<ConnectionsResponse, ErrorResponse>error(ApiUtil.parseError(error));
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(ConnectionsResponse data) {
        session.runInTx(new Insert(data.getConnections()));
        // Stored only after the transaction has run, so the next refresh starts from this server
        // time.
        state.update(data.getServerTime());
    }

    @Override
    public void onError(ErrorResponse error) {
        AccountUtil.consumeNotAuthorizedError(GuidebookApplication.INSTANCE.getApplicationContext(), error, true);
    }

    private class Insert implements Runnable {

        private final List<ConnectionSync> syncs;

        @Override
        public void run() {

            for (ConnectionSync sync : syncs) {
                // load returns null when no row exists for the user id, and that null is what
                // shouldUpdate compares against.
                com.sydato.android.Connection connection = dao.load(sync.getUserId());
                if (DatabaseHelper.shouldUpdate(sync.getConnection(), connection)) {
                    if (sync.isDeleted()) {
                        // A deleted connection also removes every card whose UserId matches it.
                        dao.queryBuilder().where(ConnectionDao.Properties.Id.eq(sync.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
                        cardDao.queryBuilder().where(CardDao.Properties.UserId.eq(sync.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
                    }
                    else {
                        dao.insertOrReplace(sync.getConnection());
                        // Cards are replaced in their own transaction call, alongside the
                        // connection row.
                        cardDao.insertOrReplaceInTx(sync.getCards());
                    }
                }
            }

        }

        private Insert(List<ConnectionSync> syncs) {
            this.syncs = syncs;
        }
    }

    public RefreshConnections(Context context) {
        super(context.getApplicationContext());
        this.since = ConnectionState.getInstance(context).getSince();
    }

}
