/*
 * Declares one synchronous, form-encoded Retrofit POST that registers a device for push channels,
 * so the calling thread waits until the JSON reply is converted.
 */
package com.sydato.android.network;

import org.json.JSONObject;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface GcmPushSubscriptionApi {

    @FormUrlEncoded
    @POST("/service/v2/pushSubscription/")
    JSONObject subscribe(
        @Field("device_token")      String registrationId,
        @Field("registration_id")   String gcmRegistrationId,
        @Field("channels")          String channels,
        @Field("bundle_id")         String bundleId,
        @Field("timestamp")         long timestamp);

}
