/*
 * Deletes the signed-in user's profile on the server and, when that works, signs the user out
 * locally and closes the calling activity with a result code. The session value is read once in
 * the constructor and sent with the delete call in execute(), which wraps the outcome in a
 * Response. A profile that no longer exists is handled the same as a successful delete. A network
 * failure only shows a toast, and any other error goes to the shared not-authorized handling.
 */
package com.sydato.android.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

import retrofit.RetrofitError;

public class DeleteMyProfileRequest implements Request<ServerResponseImpl, ErrorResponse> {
    /**
     * Result code set on the activity after deletion, so the launching screen can tell a deleted
     * account apart from other results.
     */
    public static final int RESULT_DELETE = 10;

    private final Context context;
    private final AccountApi api;
    private final Activity activity;

    private final String gbst;

    public DeleteMyProfileRequest(Activity activity) {
        // The application context is used for sign-out and toasts, while the activity itself is
        // kept only to set its result and finish it.
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.api = ApiUtil.newApi(context);

        // Session value captured at construction, so a request that is already built keeps using
        // it even if the session changes later.
        gbst = SessionState.getInstance(context).getData();
    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {
        Response result;

        try {
            ServerResponseImpl response = api.deleteMyProfile(gbst);
            result = Response.success(response);
        } catch (RetrofitError error) {
            // Retrofit failures, whether network or HTTP, are turned into an ErrorResponse by
            // ApiUtil.parseError instead of being thrown out of execute().
            result = Response.error(ApiUtil.parseError(error));
        }

        return result;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(ServerResponseImpl data) {
        AccountUtil.setUserSignedOut(context);
        finishActivity();
    }

    @Override
    public void onError(ErrorResponse error) {
        // DOES_NOT_EXIST means there is no profile left on the server, so the same sign-out and
        // finish as on success applies.
        if (error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST) {
            AccountUtil.setUserSignedOut(context);
            finishActivity();
        } else if (error.getType() == ErrorResponse.TYPE.NETWORK_ERROR) {
            ToastUtil.showToastBottom(context, R.string.NO_DATA_CONNECTION);
        } else {
            AccountUtil.consumeNotAuthorizedError(context, error, true);
        }
    }

    /**
     * RESULT_DELETE is set with an empty Intent before finish() so the result reaches the caller.
     */
    private void finishActivity() {
        activity.setResult(RESULT_DELETE, new Intent());
        activity.finish();
    }
}
