/*
 * Queues a logout call for the current session on the app's RequestQueue. The queue drives the
 * request through onPreExecute, execute and the result callbacks, all empty here apart from
 * execute. execute calls the account API's logout with the session data captured in the
 * constructor and wraps the outcome in a Response.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;

import retrofit.RetrofitError;

public class LogoutUser implements Request<ServerResponseImpl, ErrorResponse> {

    private final Context context;
    private final String gbst;
    private AccountApi api;

    public static void logout(final Context context) {
        Request<ServerResponseImpl, ErrorResponse> logoutRequest = new LogoutUser(context);
        RequestQueue.getInstance().queue(logoutRequest);
    }

    public LogoutUser(Context context) {
        this.context = context;
        // Reads the session data and builds the API when the request is created. The value sent is
        // what the session held then, even if it changes before the queue runs execute.
        this.gbst = SessionState.getInstance(context).getData();
        this.api = ApiUtil.newApi(this.context);
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {
        Response<ServerResponseImpl, ErrorResponse> response;
        try {
            ServerResponseImpl serverResponse = this.api.logout(this.gbst);
            response = Response.success(serverResponse);
        } catch (RetrofitError e) {
            if (e.isNetworkError()) {
                Response.retry();
            }
            e.printStackTrace();
            // Every RetrofitError, network or otherwise, ends as an error response built by
            // ApiUtil.parseError, so no exception leaves execute.
            response = Response.error(ApiUtil.parseError(e));
        }
        return response;
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {

    }

    @Override
    public void onError(ErrorResponse error) {

    }
}
