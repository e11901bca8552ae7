/*
 * Lazily builds and caches one Retrofit RestAdapter for the secure server string, using an OkHttp
 * client prepared by SSLUtil and an interceptor that copies the shared headers from ApiUtils onto
 * every request. Unlike the adapter in ApiUtil, it sets no converter, so Retrofit's default
 * converter reads the bodies.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.util.SSLUtil;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class ApiAdapterProvider {

    private static RestAdapter adapter;

    public static RestAdapter get(Context context) {
        // The first caller's Context supplies the server string; later contexts are ignored once
        // the adapter exists.
        if (adapter == null) {
            adapter = init(context);
        }
        return adapter;
    }

    private static RestAdapter init(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient();
        SSLUtil.fixSSLContext(okHttpClient);

        return new RestAdapter.Builder()
                .setServer(context.getString(R.string.gears_server_secure))
                .setClient(new OkClient(okHttpClient))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new RequestInterceptor(context))
                .build();
    }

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
