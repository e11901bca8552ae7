/*
 * Inputs for creating a user: the credentials, the initial data from an error response, and the
 * provider.
 */
package com.sydato.android.model;

import com.sydato.android.ui.view.Provider;

public interface CreateUserData {

    Credentials getCredentials();

    ErrorResponse.ErrorDoesNotExistData.InitialData getInitialData();

    Provider getProvider();

}
