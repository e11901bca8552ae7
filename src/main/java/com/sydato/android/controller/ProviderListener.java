/*
 * Reports the outcome of asking a Provider for credentials: the credentials, a cancel, or an error
 * type with an extra message.
 */
package com.sydato.android.controller;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

public interface ProviderListener {
    void onCredentialsReceived(Provider provider, Credentials credentials);

    void onCancelled();

    void onError(ErrorResponse.TYPE type, String extraErrorMessage);
}
