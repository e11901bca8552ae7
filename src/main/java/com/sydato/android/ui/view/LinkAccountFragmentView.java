/*
 * Shows a list of account providers and links an account from the one the user picks. A provider
 * click swaps the list for a loading view and asks that provider for credentials, and received
 * credentials are sent as a link request on the shared queue. The list comes back when the
 * provider cancels or fails or when the request succeeds or fails. Only a successful link reaches
 * the optional listener.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.LinkAccountRequest;
import com.sydato.android.network.LinkedAccountsApi;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import java.util.List;

public class LinkAccountFragmentView implements BaseProviderView.Listener, ProviderListener {
    private static final String TAG = LinkAccountFragmentView.class.getSimpleName();
    private final ProviderAccountsPersistence persistence;
    private final ViewGroup container;
    private final RequestQueue queue = RequestQueue.getInstance();
    private final LinkedAccountsApi api;
    private Listener listener;
    private final View loading;
    private final View view;

    public LinkAccountFragmentView(final List<Provider> providers, final LayoutInflater inflater, final View view) {
        final Context context = view.getContext();
        this.view = view;
        api = new LinkedAccountsApi(context.getApplicationContext());
        persistence = new ProviderAccountsPersistence(context.getApplicationContext());
        this.container = (ViewGroup) view.findViewById(R.id.container);
        this.loading = view.findViewById(R.id.loading);

        // Each provider gets its own row in the container, with this object receiving its clicks.
        for (final Provider provider : providers) {
            ProviderView.add(provider, inflater, container).setListener(this);
        }
    }

    @Override
    public void onCredentialsReceived(final Provider provider, final Credentials credentials) {
        // The loading view stays up from the click until this request completes.
        final Request request = new Request(provider.getProvider(), credentials);
        queue.queue(request);
    }

    @Override
    public void onCancelled() {
        // Cancelling the provider's own flow just returns to the list without a message.
        showDone();
    }

    @Override
    public void onError(final ErrorResponse.TYPE type, final String response) {
        showDone();
    }

    @Override
    public void onClick(final Provider provider) {
        showLoading();
        provider.getCredentials(this);
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    private void showDone() {
        loading.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
    }

    /**
     * Inner class so its callbacks can use the api, persistence, view and listener of the
     * enclosing object.
     */
    private class Request extends LinkAccountRequest {
        @Override
        public void onPreExecute() {

        }

        @Override
        public void onSuccess(final LinkAccountResponse response) {
            // Base-class success handling runs first, then the listener is told, then the list is
            // shown again.
            super.onSuccess(response);
            if (listener != null) {
                listener.onAccountLinked();
            }
            showDone();
        }

        @Override
        public void onError(final String error) {
            // A "CONFLICT" error in any letter case gets its own message; anything else, including
            // null, shows the generic error.
            int message = "CONFLICT".equalsIgnoreCase(error)? R.string.ACCOUNT_LINK_CONFLICT : R.string.ERROR;
            ToastUtil.showToastCenter(view.getContext(), message);
            LogUtil.e(TAG, error);
            showDone();
        }

        private Request(final String provider, final Credentials credentials) {
            super(provider, credentials, api, persistence);
        }
    }

    public interface Listener {
        void onAccountLinked();
    }
}
