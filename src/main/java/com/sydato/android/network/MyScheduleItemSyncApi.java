/*
 * Binds the sync interface to the schedule-items endpoint. update sends a JSON body by PATCH, and
 * generateUpdate fetches changes by GET; both carry the token in a header.
 */
package com.sydato.android.network;

import com.google.gson.JsonObject;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PATCH;
import retrofit.http.Query;

public interface MyScheduleItemSyncApi extends SyncApi {

    /**
     * The limit=0 query is part of the path, so generateUpdate's since parameter is appended after
     * it.
     */
    String PATH = "/ua/v2/gearsscheduleitems/?limit=0";

    @Override
    @PATCH(PATH) Response update(
            @Header("AUTHORIZATION") String accessToken,
            @Body JsonObject body
    );

    @Override
    @GET(PATH) JsonObject generateUpdate(
            @Header("AUTHORIZATION") String accessToken,
            @Query("since") long since);
}
