/*
 * Queue request that deletes one connection on the server and reports each stage to
 * DeleteConnectionPersistence. make wires the api and persistence from a Context, execute maps
 * ConnectionApi errors to a retry on a network failure or an error otherwise, and the hooks hand
 * the request data to persistence.pending, success or error. A not-authorized failure also signs
 * the user out and shows a toast.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.appcore.R;
import com.sydato.android.model.DeleteConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.DeleteConnectionPersistence;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

public class DeleteConnectionRequest implements Request<ServerResponseImpl, Error> {

    private final DeleteConnectionData data;
    private final ConnectionApi api;
    private final DeleteConnectionPersistence persistence;

    public static DeleteConnectionRequest make(Connection connection, Context context) {

        AccountApi accountApi = ApiUtil.newApi(context);

        String gbst = SessionState.getInstance(context).getData();

        ConnectionState state = ConnectionState.getInstance(context);

        GuidebookDatabase guidebookDatabase = new GuidebookDatabase(context);

        DeleteConnectionData data = new DeleteConnectionData();
        // Mutates the caller's Connection: its timestamp becomes the current time, and
        // ConnectionApiImpl sends that value as the delete timestamp.
        connection.setTimestamp(System.currentTimeMillis());
        data.setConnection(connection);

        ConnectionApi api = new ConnectionApiImpl(accountApi, gbst);

        DeleteConnectionPersistence persistence = new DeleteConnectionPersistence(guidebookDatabase, state);

        return new DeleteConnectionRequest(data, api, persistence);
    }

    public DeleteConnectionRequest(DeleteConnectionData data, ConnectionApi api, DeleteConnectionPersistence persistence) {
        this.data = data;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public Response<ServerResponseImpl, Error> execute() {
        Response<ServerResponseImpl, Error> ret;

        try {
            // There is no already-exists case here; any failure other than a network failure ends
            // the request as an error.
            ret = Response.success(api.deleteConnection(data));
        } catch (Error.Network e) {
            ret = Response.retry();
        } catch (Error.Unrecoverable e) {
            ret = Response.error(e);
        }

        return ret;
    }

    @Override
    public void onPreExecute() {
        persistence.pending(data);
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
        // The server response is not stored; persistence works only from the request's own data.
        persistence.success(this.data);
    }

    @Override
    public void onError(Error error) {
        persistence.error(this.data);
        // Sign-out only follows an Unrecoverable that ConnectionApiImpl flagged as not authorized;
        // other errors are only reported to persistence.
        if (error instanceof Error.Unrecoverable && ((Error.Unrecoverable) error).isNotAuthorizedError()) {
            AccountUtil.setUserSignedOut(GuidebookApplication.INSTANCE.getApplicationContext());
            ToastUtil.showToastCenter(GuidebookApplication.INSTANCE.getApplicationContext(), R.string.NOT_AUTHORIZED_SIGN_OUT);
        }
    }

}
