/*
 * Mutable holder behind the CreateUserData interface. The getters implement the interface, and the
 * setters, which the interface lacks, let the code that builds it fill in credentials, initial
 * data and provider.
 */
package com.sydato.android.model;

import com.sydato.android.ui.view.Provider;

/**
 * Holds what the create-user screen needs after a sign-in found no account.
 */
public class CreateUserDataImpl implements CreateUserData {

    private Credentials credentials;
    private ErrorResponse.ErrorDoesNotExistData.InitialData data;
    private Provider provider;

    @Override
    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public ErrorResponse.ErrorDoesNotExistData.InitialData getInitialData() {
        return data;
    }

    /**
     * The setter is named setData, while the interface getter is getInitialData; both use the data
     * field.
     */
    public void setData(ErrorResponse.ErrorDoesNotExistData.InitialData data) {
        this.data = data;
    }

    @Override
    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }
}
