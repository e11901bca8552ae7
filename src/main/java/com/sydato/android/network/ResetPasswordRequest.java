/*
 * Queue request that asks the server to start a password reset for an email and reports the
 * outcome to an optional listener. Success calls onResetSuccess, and failure calls onResetFailed
 * with a string resource id chosen from the error type.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.util.AccountUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class ResetPasswordRequest implements Request<ServerResponseImpl, ErrorResponse> {

    public interface Listener {
        void onResetSuccess();
        void onResetFailed(int message);
    }

    private final AccountApi api;
    private final TypedString email;
    private final Listener listener;

    public ResetPasswordRequest(Context context, String email, Listener listener) {
        // A null email is sent as an empty string rather than failing at construction.
        this.email = (email == null) ? new TypedString("") : new TypedString(email);
        api = ApiUtil.newApi(context);
        this.listener = listener;
    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {
        try {
            ServerResponseImpl response = api.startResetPassword(email);
            return Response.success(response);
        } catch (RetrofitError error) {
            // Every RetrofitError becomes an error response; unlike the connection refresh, no
            // retry is requested.
            return Response.error(ApiUtil.parseError(error));
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
        if(listener != null) {
            listener.onResetSuccess();
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        // With no listener nothing happens on error, not even the not-authorized handling.
        if(listener != null) {
            if (error.getType() == ErrorResponse.TYPE.NETWORK_ERROR) {
                listener.onResetFailed(R.string.ERROR_CHECK_CONNECTION);
            } else if (error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {
                listener.onResetFailed(R.string.ACCOUNT_DOES_NOT_EXIST);
            } else if (error.getType() == ErrorResponse.TYPE.TOO_MANY_REQUESTS) {
                listener.onResetFailed(R.string.PASSWORD_RESET_LIMIT_REACHED);
            } else if (!AccountUtil.consumeNotAuthorizedError(
                    GuidebookApplication.INSTANCE.getApplicationContext(), error, true)) {
                listener.onResetFailed(R.string.UNKNOWN_ERROR);
            }
        }
    }
}
