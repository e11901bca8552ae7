/*
 * Links a provider account through LinkedAccountsApi as a request-queue request. On success it
 * inserts the returned ProviderAccount into the given persistence. Any exception becomes an error
 * response carrying a message string, and onError does nothing with it.
 */
package com.sydato.android.network;

import com.sydato.android.ProviderAccount;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ProviderAccountsPersistence;

import retrofit.RetrofitError;

public class LinkAccountRequest implements Request<LinkAccountResponse, String> {
    private final String provider;
    private final Credentials credentials;
    private final LinkedAccountsApi api;
    private final ProviderAccountsPersistence persistence;

    @Override
    public Response<LinkAccountResponse, String> execute() {

        Response<LinkAccountResponse, String> response;

        try {
            final LinkAccountResponse data
                    = api.linkAccount(provider, credentials);

            response = Response.success(data);

        } catch (Exception e) {
            String message = e.getMessage();
            // With no exception message, a RetrofitError that has an HTTP response falls back to
            // its reason phrase, for example "Not Found". Otherwise the message stays null.
            if (message == null && e instanceof RetrofitError
                    && ((RetrofitError) e).getResponse() != null) {
                message = ((RetrofitError) e).getResponse().getReason();
            }
            response = Response.error(message);
        }

        return response;

    }

    @Override
    public void onPreExecute() {}

    @Override
    public void onSuccess(LinkAccountResponse data) {
        final ProviderAccount account = data.getData();
        // The account is stored only on success.
        persistence.insert(account);
    }

    @Override
    public void onError(String data) {}

    public LinkAccountRequest(
            String provider,
            Credentials credentials,
            LinkedAccountsApi api,
            ProviderAccountsPersistence persistence
    ) {
        this.provider = provider;
        this.credentials = credentials;
        this.api = api;
        this.persistence = persistence;
    }
}
