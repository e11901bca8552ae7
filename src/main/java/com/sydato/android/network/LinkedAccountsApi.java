/*
 * Wraps AccountApi's link and unlink calls. Each call reads the session value from SessionState at
 * call time rather than caching it. Linking sends the provider, the app's package name and the
 * credentials in query form as TypedString parts.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.persistence.SessionState;

import retrofit.mime.TypedString;

public class LinkedAccountsApi {
    private final Context context;
    private final AccountApi api;

    public LinkedAccountsApi(Context context) {
        this.context = context;
        this.api = ApiUtil.newApi(context);
    }

    public LinkAccountResponse linkAccount(
            final String provider,
            final Credentials credentials
    ) {

        final String bundleId = context.getPackageName();
        // Read on each call, so the current session is used even if it changed since construction.
        final String gbst
                = SessionState.getInstance(context).getData();

        return api.linkAccount(
                gbst,
                new TypedString(provider),
                new TypedString(bundleId),
                new TypedString(credentials.toQuery())
        );
    }

    public void unlinkAccount(String provider, String uuid) {
        final String gbst
                = SessionState.getInstance(context).getData();

        // The provider and uuid are passed as plain strings, and the call's result is not used.
        api.unlinkAccount(gbst, provider, uuid);
    }
}
