/*
 * Binds the sync contract to the user-like resource: generateUpdate is a GET and update is a PATCH
 * on the same path, whose limit=0 query is combined with the since parameter on GET.
 */
package com.sydato.android.network;

import com.google.gson.JsonObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.Query;

public interface UserLikeSyncApi extends SyncApi {
    public static final String PATH = "/ua/v2/user-likes/?limit=0";

    @GET(PATH)
    @Override
    JsonObject generateUpdate(@Header(HTTP_AUTHORIZATION_HEADER) String gbst, @Query(SINCE_QUERY_PARAM) long lastSyncTime);

    @PATCH(PATH)
    @Override
    Response update(
        @Header(HTTP_AUTHORIZATION_HEADER) String gbst,
        @Body JsonObject update
    );
}
