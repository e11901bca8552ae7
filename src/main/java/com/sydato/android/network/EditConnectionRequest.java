/*
 * Sends an edited connection to the server and keeps a local persistence record of that edit's
 * state: pending before the call, then success or error afterwards. execute() maps network
 * failures to a retry response and unrecoverable failures to an error response. On an
 * unrecoverable not-authorized error, the user is also signed out and told so with a centered
 * toast.
 */
package com.sydato.android.network;

import com.sydato.android.Connection;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.appcore.R;
import com.sydato.android.model.EditConnectionData;
import com.sydato.android.model.Error;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.EditConnectionPersistence;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

public class EditConnectionRequest implements Request<Connection, Error> {
    private final EditConnectionData data;
    private final ConnectionApi api;
    private final EditConnectionPersistence persistence;

    @Override
    public Response<Connection, Error> execute() {
        Response result;

        try {
            Connection serverResponse = api.editConnection(data);
            result = Response.success(serverResponse);
        } catch (Error.Network error) {
            // Network errors become Response.retry() rather than an error result, so onError is
            // not reached for them from here.
            result = Response.retry();
        } catch (Error.Unrecoverable error) {
            result = Response.error(error);
        }

        return result;
    }

    @Override
    public void onPreExecute() {
        persistence.pending(data);
    }

    @Override
    public void onSuccess(Connection connection) {
        persistence.success(data);
    }

    @Override
    public void onError(Error error) {
        // The record is marked as failed for every error, before the not-authorized check.
        persistence.error(data);
        if (error instanceof Error.Unrecoverable
                && ((Error.Unrecoverable) error).isNotAuthorizedError()) {
            AccountUtil.setUserSignedOut(GuidebookApplication.INSTANCE.getApplicationContext());
            ToastUtil.showToastCenter(GuidebookApplication.INSTANCE.getApplicationContext(),
                    R.string.NOT_AUTHORIZED_SIGN_OUT);
        }
    }

    public EditConnectionRequest(EditConnectionData data, ConnectionApi api, EditConnectionPersistence persistence) {
        this.data = data;
        this.api = api;
        this.persistence = persistence;
    }
}
