/*
 * Reads and sets whether the current user attends a guide's event. GetAttendance runs
 * GetAttendanceRequest asynchronously and stores the server's answer in
 * CurrentUserAttendingEvents. SetAttendance is a queued request that sends the new value and
 * updates that same store only after the server accepts it, then refreshes the guide's attendees.
 * Both hand not-authorized errors to AccountUtil.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideSet;
import com.sydato.android.util.LogUtil;

import retrofit.RetrofitError;

public class CheckInRequest {

    /**
     * Maps a response whose data object holds an attending flag, which getAttending reads.
     */
    public static class AttendanceResponse extends ServerResponseImpl {
        private Data data;
        public boolean getAttending() { return data.attending; }

        public static class Data {
            public boolean attending;
        }
    }

    public static class GetAttendanceRequest extends ApiRequest<AttendanceResponse> {

        private final String guideId;
        private final String gbst;

        public GetAttendanceRequest(int guideId, String gbst) {
            // The API takes the guide id as a string, so it is converted once here.
            this.guideId = String.valueOf(guideId);
            this.gbst = gbst;
        }

        @Override
        protected AttendanceResponse executeRequest(AccountApi api) {
            return api.getAttendance(this.guideId, this.gbst);
        }
    }

    public static class GetAttendance extends ApiRequestAsync<AttendanceResponse> {
        private static final String TAG = "Get Attendance";
        private final Context context;
        private final int guideId;
        private final GetAttendanceRequest request;

        public GetAttendance(Context context, int guideId) {
            this.context = context.getApplicationContext();
            this.guideId = guideId;
            // The session value is read when the task is built, not when it runs.
            String gbst = SessionState.getInstance(context).getData();
            this.request = new GetAttendanceRequest(guideId, gbst);
        }

        @Override
        protected ApiRequest<AttendanceResponse> getRequest() {
            return this.request;
        }

        @Override
        protected void onStart() {
        }

        @Override
        protected void onSuccess(AttendanceResponse response) {
            // A null response leaves the stored attendance untouched.
            if (response != null) {
                CurrentUserAttendingEvents.getInstance(this.context).setAttendance(this.guideId, response.getAttending());
            }
        }

        @Override
        protected void onError(ErrorResponse httpError) {
            LogUtil.e(TAG, httpError);
            // Errors other than not-authorized are only logged, and the stored attendance does not
            // change.
            AccountUtil.consumeNotAuthorizedError(this.context, httpError, true);
        }

        @Override
        protected void onCancel() {
        }
    }

    public static class SetAttendance implements Request<ServerResponseImpl, ErrorResponse> {
        private final Context context;
        private final int guideId;
        private final String gbst;
        private final boolean attending;
        private AccountApi api;

        public SetAttendance(Context context, int guideId, boolean attending) {
            this.context = context.getApplicationContext();
            this.guideId = guideId;
            this.gbst = SessionState.getInstance(context).getData();
            this.attending = attending;
            api = ApiUtil.newApi(this.context);
        }

        @Override
        public Response<ServerResponseImpl, ErrorResponse> execute() {
            Response<ServerResponseImpl, ErrorResponse> response;

            try {
                // The flag is sent as the string "true" or "false".
                ServerResponseImpl requestReponse = api.setAttendane(String.valueOf(this.guideId), this.gbst, String.valueOf(this.attending));
                response = Response.success(requestReponse);
            } catch (RetrofitError error) {
                error.printStackTrace();
                // Network failures are not retried here, so every Retrofit failure, including loss
                // of connection, goes to onError.
                ErrorResponse errorResponse = ApiUtil.parseError(error);
                response = Response.error(errorResponse);
            }
            return response;
        }

        /**
         * No optimistic change is made, so the stored attendance changes only in onSuccess.
         */
        @Override
        public void onPreExecute() {

        }

        @Override
        public void onSuccess(ServerResponseImpl data) {
            // The local state takes the value that was sent. RefreshAttendees then reloads the
            // attendee list of the downloaded guide with this id, using the same API client.
            CurrentUserAttendingEvents.getInstance(this.context).setAttendance(this.guideId, this.attending);
            Guide guide = GuideSet.get().getDownloadedWithId(this.guideId);
            new RefreshAttendees(guide, this.context.getApplicationContext()).execute(api);
        }

        @Override
        public void onError(ErrorResponse error) {
            // On any failure the stored attendance is left as it was.
            AccountUtil.consumeNotAuthorizedError(context, error, true);
        }
    }
}
