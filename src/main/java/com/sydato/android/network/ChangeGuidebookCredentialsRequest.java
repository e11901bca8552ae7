/*
 * Changes the email and password of a provider account on the server as a queued request. It also
 * acts as an observable Boolean that is true while the change is pending. The call carries the
 * session value, the app package name, credentials built from the account uuid and current
 * password, the provider name and the new values. On success the account's uuid, name and url are
 * copied from the response, the account is persisted and the activity finishes. On failure a toast
 * is shown and the activity stays open.
 */
package com.sydato.android.network;

import android.app.Activity;

import com.sydato.android.ProviderAccount;
import com.sydato.android.appcore.R;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.ProviderAccountObjectResponse;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.ProviderAccountsPersistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

import retrofit.RetrofitError;
import retrofit.mime.TypedString;

public class ChangeGuidebookCredentialsRequest
    extends SmartObservable<Boolean>
    implements Request<ProviderAccountObjectResponse, ErrorResponse> {

    private final Activity activity;
    private final AccountApi api;
    private final String gbst;
    private final ProviderAccount providerAccount;
    private final TypedString bundle;
    private final TypedString credentials;
    private final TypedString providerName;
    private final TypedString newEmail;
    private final TypedString newPassword;

    public ChangeGuidebookCredentialsRequest(
            Activity activity,
            ProviderAccount providerAccount,
            String password,
            String newEmail,
            String newPassword) {
        // Observers see true from construction until onSuccess or onError sets it back to false.
        setData(true);

        this.activity = activity;
        gbst = SessionState.getInstance(activity).getData();
        this.providerAccount = providerAccount;
        bundle = new TypedString(activity.getPackageName());
        credentials = new TypedString(new GuidebookCredentials(providerAccount.getUuid(), password).toQuery());
        providerName = new TypedString(providerAccount.getProvider());
        // A null new email or password is sent as an empty string.
        this.newEmail = (null == newEmail)
                ? new TypedString("")
                : new TypedString(newEmail);
        this.newPassword = (null == newPassword)
                ? new TypedString("")
                : new TypedString(newPassword);

        api = ApiUtil.newApi(activity);
    }

    @Override
    public Response<ProviderAccountObjectResponse, ErrorResponse> execute() {
        Response<ProviderAccountObjectResponse, ErrorResponse> result;
        try {
            ProviderAccountObjectResponse response = api.changeCredentials(
                    gbst,
                    providerName,
                    bundle,
                    credentials,
                    newEmail,
                    newPassword);
            result = Response.success(response);
        } catch (RetrofitError error) {
            // Every Retrofit failure, including network errors, becomes an error response, so this
            // request never asks to be retried.
            result = Response.error(ApiUtil.parseError(error));
        }
        return result;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onSuccess(ProviderAccountObjectResponse data) {
        ToastUtil.showToastCenter(activity, R.string.SUCCESS);
        // The pending flag is cleared before deleteObservers, so any notification it triggers
        // reaches observers before they are detached.
        setData(false);
        deleteObservers();
        ProviderAccount updatedProviderData = data.getData();

        // When the response carries no account data, nothing is persisted, but the success toast
        // has already shown and the activity still closes.
        if (updatedProviderData != null) {
            // Update existing model with new credentials.
            providerAccount.setUuid(updatedProviderData.getUuid());
            providerAccount.setName(updatedProviderData.getName());
            providerAccount.setUrl(updatedProviderData.getUrl());
            new ProviderAccountsPersistence(activity).insertOrReplace(providerAccount);
        }

        activity.finish();
    }

    @Override
    public void onError(ErrorResponse error) {
        // A not-authorized error is left to AccountUtil, and any other error shows its string
        // resource.
        if (!AccountUtil.consumeNotAuthorizedError(activity, error, true)) {
            ToastUtil.showToastCenter(activity, activity.getString(error.getStringId()));
        }
        setData(false);
        deleteObservers();
    }
}
