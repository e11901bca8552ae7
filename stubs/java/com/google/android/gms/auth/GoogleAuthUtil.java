// Stand-in for Google Play Services' GoogleAuthUtil (Google sign-in, a service that is not rebuilt):
// without Google Play Services there is no token to hand out.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException {
        // Always throws here; the real call can return a token.
        throw new IOException("Google Play Services are missing");
    }
}
