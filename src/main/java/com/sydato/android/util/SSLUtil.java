package com.sydato.android.util;

import com.squareup.okhttp.OkHttpClient;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

public class SSLUtil {

    /**
     * Gives the client its own TLS context, so it does not share the default one other HTTP stacks
     * in the process change. On failure the client keeps the default.
     */
    public static void fixSSLContext(OkHttpClient client) {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null managers and random source make the context use the platform's default key
            // managers, trust store and randomness.
            context.init(null, null, null);
            client.setSslSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }
}
