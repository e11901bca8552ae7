/*
 * Builds the Retrofit service interfaces on one cached adapter for the secure server and turns
 * failed calls into ErrorResponse objects. The shared Gson instance carries custom deserializers,
 * and the adapter uses it as its converter, so both normal replies and error bodies pass through
 * them. An interceptor adds the headers from ApiUtils to every request.
 */
package com.sydato.android.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.Card;
import com.sydato.android.CurrentUser;
import com.sydato.android.appcore.R;
import com.sydato.android.appguidedatabase.Attendee;
import com.sydato.android.model.ConnectionInSession;
import com.sydato.android.model.ConnectionSync;
import com.sydato.android.model.ConnectionsInSessionResponse;
import com.sydato.android.model.ConnectionsResponse;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ErrorResponseDeserializer;
import com.sydato.android.model.GetAlbumResponse;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.model.UpdateProfileResponse;
import com.sydato.android.model.UserProfileResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.parsing.AttendeeDeserializer;
import com.sydato.android.parsing.CardDeserializer;
import com.sydato.android.parsing.ConnectionDeserializer;
import com.sydato.android.parsing.ConnectionInSessionDeserializer;
import com.sydato.android.parsing.ConnectionSyncDeserializer;
import com.sydato.android.parsing.ConnectionsInSessionResponseDeserializer;
import com.sydato.android.parsing.ConnectionsResponseDeserializer;
import com.sydato.android.parsing.CurrentUserDeserializer;
import com.sydato.android.parsing.CurrentUserResponseDataDeserializer;
import com.sydato.android.parsing.ScheduleConnectionsResponseDeserializer;
import com.sydato.android.parsing.UserSignInResponseDataDeserializer;
import com.sydato.android.util.SSLUtil;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class ApiUtil {

    /**
     * Each registered adapter replaces Gson's reflective mapping for its type; both profile Data
     * classes share one deserializer. Being public, it lets other code parse the same JSON by the
     * same rules.
     */
    public static final Gson GSON = new GsonBuilder()
        .registerTypeAdapter(UserSignInResponse.Data.class, new UserSignInResponseDataDeserializer())
        .registerTypeAdapter(UpdateProfileResponse.Data.class, new CurrentUserResponseDataDeserializer())
        .registerTypeAdapter(UserProfileResponse.Data.class, new CurrentUserResponseDataDeserializer())
        .registerTypeAdapter(CurrentUser.class, new CurrentUserDeserializer())
        .registerTypeAdapter(Card.class, new CardDeserializer())
        .registerTypeAdapter(ErrorResponse.class, new ErrorResponseDeserializer())
        .registerTypeAdapter(Attendee.class, new AttendeeDeserializer())
        .registerTypeAdapter(com.sydato.android.Connection.class, new ConnectionDeserializer())
        .registerTypeAdapter(ConnectionSync.class, new ConnectionSyncDeserializer())
        .registerTypeAdapter(ConnectionsResponse.class, new ConnectionsResponseDeserializer())
        .registerTypeAdapter(GetAlbumResponse.class, new GetAlbumResponse.Deserializer())
        .registerTypeAdapter(ConnectionInSession.class, new ConnectionInSessionDeserializer())
        .registerTypeAdapter(ConnectionsInSessionResponse.class, new ConnectionsInSessionResponseDeserializer())
        .registerTypeAdapter(ScheduleConnectionsResponse.class, new ScheduleConnectionsResponseDeserializer())
        .create();

    /**
     * Built on first use and shared by newApi, newPushApi and newPhotoApi; the first Context
     * passed decides the server string.
     */
    private static RestAdapter adapterSecure;

    /**
     * Each call makes a new proxy, but all proxies share the cached adapter and so its client,
     * interceptor and converter.
     */
    public static AccountApi newApi(Context context) {
        return getSecureRestAdapter(context).create(AccountApi.class);
    }
    
    public static GcmPushSubscriptionApi newPushApi(Context context) {
        return getSecureRestAdapter(context).create(GcmPushSubscriptionApi.class);
    }

    public static PhotoApi newPhotoApi(Context context) {
        return getSecureRestAdapter(context).create(PhotoApi.class);
    }

    public static ErrorResponse parseError(RetrofitError e) {
        // A transport failure has no body to read, so it maps straight to NetworkError.
        if (e.isNetworkError()) {
            return new ErrorResponse.NetworkError();
        } else {
            try {
                // getBodyAs reads the error body with the adapter's converter, which for adapters
                // built here is GSON with ErrorResponseDeserializer; a missing or unmatched body
                // either throws or returns null, and both cases fall through.
                ErrorResponse errorResponse = (ErrorResponse) e.getBodyAs(ErrorResponse.class);
                if (errorResponse != null) {
                    return errorResponse;
                }
            } catch (Exception x) {
                // swallow the exception
            }

            // Fallback for HTTP and conversion errors whose body gave no ErrorResponse; it keeps
            // the RetrofitError message, which may be null.
            return new ErrorResponse.ErrorUnknown(e.getMessage());
        }
    }

    private static RestAdapter getSecureRestAdapter(Context context) {
        if (adapterSecure == null) {
            adapterSecure = initSecure(context);
        }
        return adapterSecure;
    }

    private static RestAdapter initSecure(Context context) {
        return init(R.string.gears_server_secure, context);
    }

    /**
     * Same as initSecure but reads the gearsServer string resource for the server.
     */
    private static RestAdapter initNormal(Context context) {
        return init(R.string.gearsServer, context);
    }

    /**
     * Each adapter gets a fresh OkHttpClient prepared by SSLUtil, logging off, the header
     * interceptor and the GSON converter; only the server string differs between callers.
     */
    private static RestAdapter init(int gearsServerResourceId, Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        SSLUtil.fixSSLContext(okHttpClient);

        return new RestAdapter.Builder()
                .setServer(context.getString(gearsServerResourceId))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new RequestInterceptor(context))
                .setConverter(new GsonConverter(GSON))
                .build();
    }

    /**
     * Runs before each request and copies the cached header map from ApiUtils onto it.
     */
    private static class RequestInterceptor implements retrofit.RequestInterceptor {
        private final Context context;

        private RequestInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public void intercept(retrofit.RequestInterceptor.RequestFacade request) {
            ApiUtils.setHeaders(request, context);
        }
    }
}
