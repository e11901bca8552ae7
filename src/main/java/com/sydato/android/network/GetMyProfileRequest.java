/*
 * Fetches the signed-in user's profile with the session value read at construction and turns the
 * outcome into a request-queue Response. Success stores the profile through AccountUtil, and
 * server errors go to AccountUtil's not-authorized handling. Network failures yield a retry
 * response instead of an error.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;

import retrofit.RetrofitError;

public class GetMyProfileRequest implements Request<UserProfileResponse, ErrorResponse> {

    private final Context context;
    private final AccountApi api;
    private final String gbst;

    public GetMyProfileRequest(Context context) {
        // The stored context is the application context, so the request keeps no reference to the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.api = ApiUtil.newApi(this.context);
        // The session value is captured once here, so a session change after construction is not
        // seen by execute.
        this.gbst = SessionState.getInstance(this.context).getData();
    }

    @Override
    public void onPreExecute() {}

    @Override
    public Response<UserProfileResponse, ErrorResponse> execute() {
        Response<UserProfileResponse, ErrorResponse> response;

        try {

            final UserProfileResponse profileResponse
                    = api.getMyProfile(gbst);

            response = Response.success(profileResponse);

        } catch (RetrofitError error) {
            // Only network failures are retried; every other Retrofit failure is parsed into an
            // ErrorResponse and delivered as an error.
            response = error.isNetworkError()
                    ? Response.<UserProfileResponse, ErrorResponse>retry()
                    : Response.<UserProfileResponse, ErrorResponse>error(ApiUtil.parseError(error));
        }

        return response;
    }

    @Override
    public void onSuccess(UserProfileResponse data) {
        AccountUtil.setUserProfile(data.getData(), context);
    }

    @Override
    public void onError(ErrorResponse data) {
        AccountUtil.consumeNotAuthorizedError(context, data, true);
    }
}
