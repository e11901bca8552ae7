/*
 * Retrofit contract shared by sync endpoints: generateUpdate fetches changes newer than
 * lastSyncTime, sent as the since query parameter, and update pushes a JSON body. Both send the
 * token in the AUTHORIZATION header, and subinterfaces add the method and path.
 */
package com.sydato.android.network;

import com.google.gson.JsonObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * {@link retrofit.RestAdapter} interface used by all sync endpoints.
 *
 */
public interface SyncApi {
    public static final String SINCE_QUERY_PARAM = "since";
    public static final String HTTP_AUTHORIZATION_HEADER = "AUTHORIZATION";

    JsonObject generateUpdate(@Header(HTTP_AUTHORIZATION_HEADER) String gbst, @Query(SINCE_QUERY_PARAM) long lastSyncTime);
    Response update(@Header(HTTP_AUTHORIZATION_HEADER) String gbst, @Body JsonObject update);
}
