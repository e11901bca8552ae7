/*
 * Lazily builds one shared Retrofit RestAdapter for sync calls and returns that same adapter on
 * later calls. It uses an OkHttp client with a 300-second read timeout and the secure server
 * address from resources.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.util.SSLUtil;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;

public class MysSyncRestAdapter {
    private static RestAdapter adapter;

    /**
     * Only the first caller's context is used, to read the server string; contexts passed on later
     * calls are ignored.
     */
    public static RestAdapter getInstance(Context context) {
        if (adapter == null) {
            OkHttpClient okClient = new OkHttpClient();
            SSLUtil.fixSSLContext(okClient);
            okClient.setReadTimeout(300L, TimeUnit.SECONDS);
            Client client = new OkClient(okClient);

            adapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setServer(context.getString(R.string.gears_server_secure))
                    .setClient(client)
                    .build();
        }

        return adapter;
    }
}
