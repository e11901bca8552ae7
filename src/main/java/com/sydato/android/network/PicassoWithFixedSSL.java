package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.util.SSLUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

/**
 * The one Picasso all images load through; its downloader uses the same SSL fix as the API client.
 */
public class PicassoWithFixedSSL {

    private static Picasso picasso;

    /**
     * Synchronized so concurrent first calls build only one instance; only the application context
     * is kept, not the caller's activity.
     */
    public static synchronized Picasso with(Context context) {
        if (picasso == null) {
            OkHttpClient client = new OkHttpClient();
            SSLUtil.fixSSLContext(client);
            picasso = new Picasso.Builder(context.getApplicationContext())
                    .downloader(new OkHttpDownloader(client))
                    .build();
        }
        return picasso;
    }
}
