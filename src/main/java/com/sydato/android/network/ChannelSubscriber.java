/*
 * Queues a request that updates the push channel subscription through GcmPush. The response is
 * discarded, since every callback is empty.
 */
package com.sydato.android.network;

import com.sydato.android.controller.GcmPush;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class ChannelSubscriber implements Request<JSONObject, Object> {
    private final GcmPush gcmPush;

    /**
     * Convenience entry point that wraps the GcmPush in a new request on the shared RequestQueue.
     */
    public static void queue(GcmPush gcmPush) {
        RequestQueue requestQueue = RequestQueue.getInstance();
        requestQueue.queue(new ChannelSubscriber(gcmPush));
    }

    public ChannelSubscriber(GcmPush gcmPush) {
        this.gcmPush = gcmPush;
    }

    @Override
    public Response<JSONObject, Object> execute() {
        Response<JSONObject, Object> response;
        try {
            JSONObject responseObject = gcmPush.updateSubscriptionWithGears();
            response = Response.success(responseObject);
        } catch (RetrofitError e) {
            // Network errors ask for a retry. Any other Retrofit failure becomes an error carrying
            // a bare Object, which onError ignores.
            response = e.isNetworkError() ? Response.retry() : Response.error(new Object());
        }
        return response;
    }

    @Override public void onPreExecute() {

    }

    @Override public void onSuccess(JSONObject data) {

    }

    @Override public void onError(Object error) {

    }
}
