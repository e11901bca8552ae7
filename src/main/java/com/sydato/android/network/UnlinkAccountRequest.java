/*
 * Unlinks a provider account optimistically: onPreExecute deletes the local record first, and
 * execute asks the server to unlink it by provider and UUID. After a failure, onError inserts the
 * record again so local data matches the server. Success carries a placeholder object and needs no
 * further work.
 */
package com.sydato.android.network;

import com.sydato.android.ProviderAccount;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ProviderAccountsPersistence;

public class UnlinkAccountRequest implements Request<Object, String> {
    private final ProviderAccount account;
    private final LinkedAccountsApi api;
    private final ProviderAccountsPersistence persistence;

    public UnlinkAccountRequest(
        ProviderAccount account,
        LinkedAccountsApi api,
        ProviderAccountsPersistence persistence
    ) {
        this.account = account;
        this.api = api;
        this.persistence = persistence;
    }

    @Override
    public Response<Object, String> execute() {
        try {
            api.unlinkAccount(account.getProvider(), account.getUuid());
            return Response.success(new Object());
        } catch (Exception e) {
            // Concatenation keeps the error text non-null; an exception without a message yields
            // "null".
            return Response.error("" + e.getMessage());
        }
    }

    @Override
    public void onPreExecute() {
        persistence.delete(account);
    }

    @Override
    public void onSuccess(Object data) {
    }

    @Override
    public void onError(String error) {
        persistence.insert(account);
    }
}
