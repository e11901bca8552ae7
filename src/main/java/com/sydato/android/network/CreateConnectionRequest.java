/*
 * Queue request that sends one connection and its shared cards to the server and records each
 * stage locally through CreateConnectionPersistence. execute chooses accept or create from the
 * connection's request info and maps ConnectionApi errors to a Response: retry on a network
 * failure, success when the connection already exists, error otherwise. The hooks report begin,
 * success or failure to the persistence, and a not-authorized failure also signs the user out.
 */
package com.sydato.android.network;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.appcore.R;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.CreateConnectionData;
import com.sydato.android.model.CreateConnectionRequestDataImpl;
import com.sydato.android.model.Error;
import com.sydato.android.model.RequestInfo;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.CreateConnectionPersistence;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

public class CreateConnectionRequest implements Request<ConnectionSync, Error> {

    private final CreateConnectionData data;
    private final ConnectionApi api;
    private final CreateConnectionPersistence persistence;

    public CreateConnectionRequest(CreateConnectionData data, ConnectionApi api, CreateConnectionPersistence persistence) {
        this.data = data;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public Response<ConnectionSync, Error> execute() {
        Response<ConnectionSync, Error> ret;

        try {
            RequestInfo info = RequestInfo.parse(data.getConnection().getRequestInfo());

            // With no guide id in the parsed request info the connection is accepted, otherwise it
            // is created; only the create call also sends a guide id and a greeting.
            if (info.getGuideId() == null) {
                ret = Response.success(api.acceptConnection(new CreateConnectionRequestDataImpl(data.getConnection(), data.getSharedCards())));
            } else {
                ret = Response.success(api.createConnection(new CreateConnectionRequestDataImpl(data.getConnection(), data.getSharedCards())));
            }
        } catch (Error.Network e) {
            ret = Response.retry();
        } catch (Error.AlreadyExists e) {
            // The server's existing connection data is returned as a success, so it takes the same
            // path as a freshly created connection.
            ret = Response.success(e.getSync());
        } catch (Error.Unrecoverable e) {
            ret = Response.error(e);
        }

        return ret;
    }

    @Override
    public void onPreExecute() {
        persistence.begin(data.getConnection(), data.getSharedCards());
    }

    @Override
    public void onSuccess(ConnectionSync data) {
        // The parameter shadows the field: the server's connection and cards come from the
        // parameter, while the locally shared cards come from this.data.
        persistence.success(data.getConnection(), this.data.getSharedCards(), data.getCards());
    }

    @Override
    public void onError(Error error) {
        persistence.error(data.getConnection(), data.getSharedCards());
        // Sign-out only follows an Unrecoverable that ConnectionApiImpl flagged as not authorized;
        // every other error is only reported to persistence.
        if (error instanceof Error.Unrecoverable && ((Error.Unrecoverable) error).isNotAuthorizedError()) {
            AccountUtil.setUserSignedOut(GuidebookApplication.INSTANCE.getApplicationContext());
            ToastUtil.showToastCenter(GuidebookApplication.INSTANCE.getApplicationContext(), R.string.NOT_AUTHORIZED_SIGN_OUT);
        }
    }

}
