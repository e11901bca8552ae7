/*
 * Retrofit interface for guide ratings. rate posts a rating for an object as form fields, and
 * getRatings reads ratings by query. Both return Ratings directly, since neither takes a callback.
 */
package com.sydato.android.network;

import com.sydato.android.model.Ratings;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RateApi {

    @FormUrlEncoded
    @POST("/service/v2/guides/{productIdentifier}/rate/")
    Ratings rate(
            @Field("rating") int rating,
            @Field("objID") long objId,
            @Field("type") String itemType,
            @Path("productIdentifier") String productIdentifier);

    /**
     * Sends objID and type as query parameters instead of form fields.
     */
    @GET("/service/v2/guides/{productIdentifier}/ratings/")
    Ratings getRatings(
            @Query("objID") long objId,
            @Query("type") String itemType,
            @Path("productIdentifier") String productIdentifier);

}
