/*
 * Declares three asynchronous Retrofit POST calls that link and sync an external service with a
 * guide user. Each call sends the session value in an AUTHORIZATION header and an ExternalSyncData
 * body, and reports through a callback that carries no body. ExternalSyncData is serialized by
 * Gson, with snake_case names set through annotations.
 */
package com.sydato.android.network;

import com.google.gson.annotations.SerializedName;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface ExternalSyncApi {

    String HTTP_AUTHORIZATION_HEADER = "AUTHORIZATION";

    @POST(SYNC_PATH)
    void sync(
        @Header(HTTP_AUTHORIZATION_HEADER) String gbst,
        @Body ExternalSyncData data,
        Callback<Void> callback);

    String SYNC_PATH = "/ua/v2/external-service-sync-request/";

    @POST(GET_SYNC_STATUS)
    void getSyncStatus(
            @Header(HTTP_AUTHORIZATION_HEADER) String gbst,
            @Body ExternalSyncData data,
            Callback<Void> callback);

    String GET_SYNC_STATUS = "/ua/v2/external-service-sync-status/";

    @POST(AUTHORIZE_PATH)
    void authorize(
        @Header(HTTP_AUTHORIZATION_HEADER) String gbst,
        @Body ExternalSyncData data,
        Callback<Void> callback);

    String AUTHORIZE_PATH = "/ua/v2/external-service-to-guideuser/";

    public static class ExternalSyncData {
        @SerializedName("external_service")
        private String externalService;

        /**
         * Has no SerializedName, so it is sent under the field name guide.
         */
        private int guide;

        @SerializedName("external_uid")
        private String externalUid;

        @SerializedName("external_password")
        private String password;

        public ExternalSyncData(String externalService, int guide, String uid, String password) {
            this.externalService = externalService;
            this.guide = guide;
            this.externalUid = uid;
            this.password = password;
        }

        /**
         * Without credentials, uid and password stay null, and Gson by default leaves null fields
         * out of the JSON.
         */
        public ExternalSyncData(String externalService, int guide) {
            this.externalService = externalService;
            this.guide = guide;
        }

        /**
         * guide stays 0 when this constructor is used.
         */
        public ExternalSyncData(String externalService) {
            this.externalService = externalService;
        }
    }
}
