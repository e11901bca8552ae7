/*
 * Abstract base holding the provider, bundle id and credentials as TypedString fields for
 * subclasses to pass to their AccountApi call; these setters wrap the argument as given, with no
 * null replacement.
 */
package com.sydato.android.network;

import com.sydato.android.model.UserSignInResponse;

import retrofit.mime.TypedString;

public abstract class CurrentUserRequest extends ApiRequest<UserSignInResponse> {
    protected TypedString provider;
    protected TypedString bundleId;
    protected TypedString credentials;

    public void setProvider(String provider) {
        this.provider = new TypedString(provider);
    }

    public void setBundleId(String bundleId) {
        this.bundleId = new TypedString(bundleId);
    }

    public void setCredentials(String credentials) {
        this.credentials = new TypedString(credentials);
    }
}
