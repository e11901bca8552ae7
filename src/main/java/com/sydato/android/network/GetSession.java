/*
 * Signs in with a provider's credentials through ApiRequestAsync. getRequest builds a
 * LoginRequest, success marks the user signed in, and onError branches on provider and error type.
 * On the paths shown, the listener receives either onFinished, ending the flow, or
 * onNeedCreateUser when a provider other than the one matched in onError reports missing account
 * data.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ToastUtil;

public class GetSession extends ApiRequestAsync<UserSignInResponse> {

    public interface Listener {
        void onNeedCreateUser(CreateUserData data);
        void onFinished();
    }

    private final Context context;
    private final Provider provider;
   private final Credentials credentials;
    private final Listener listener;

    public GetSession(Credentials credentials, Provider provider, Listener listener, Context context) {
        this.credentials = credentials;
        this.provider = provider;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onStart() {}

    @Override
    protected ApiRequest<UserSignInResponse> getRequest() {
        return makeRequest(credentials);
    }

    @Override
    protected void onSuccess(final UserSignInResponse response) {
        // The listener is told the flow finished before the signed-in data is stored.
        listener.onFinished();
        AccountUtil.setUserSignedIn(response.getData(), context);
    }

    @Override
    protected void onError(ErrorResponse error) {

        // network error
        if ( error.getType() == ErrorResponse.TYPE.NETWORK_ERROR ) {
            // This toast does not depend on the listener, and execution continues into the
            // provider checks below.
            ToastUtil.showToastCenter(context, R.string.ERROR_CHECK_CONNECTION);
        }

        if ( listener != null ) {

            // special handling if provider is guidebook
            if ( provider.getProvider().equals("guidebook") ) {

                // These three error types count as wrong credentials for this provider; any other
                // type finishes without a credentials toast.
                if ( error.getType() == ErrorResponse.TYPE.NOT_AUTHORIZED
                     || error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST
                     || error.getType() == ErrorResponse.TYPE.INVALID_INPUT )
                {
                    ToastUtil.showToastCenter(context, R.string.INCORRECT_CREDENTIALS);
                }

                listener.onFinished();
            } else {

                // no account yet for this provider: ask to create a user
                if(error.getType() == ErrorResponse.TYPE.DOES_NOT_EXIST_DATA) {

                    // The cast relies on every DOES_NOT_EXIST_DATA error being an
                    // ErrorDoesNotExistData instance.
                    final ErrorResponse.ErrorDoesNotExistData.InitialData data
                            = ((ErrorResponse.ErrorDoesNotExistData) error).getData();

                    // The provider, credentials and server-supplied initial data are bundled so
                    // the listener can continue with account creation. onFinished is not called on
                    // this path.
                    CreateUserDataImpl createUserData = new CreateUserDataImpl();
                    createUserData.setProvider(provider);
                    createUserData.setCredentials(credentials);
                    createUserData.setData(data);

                    listener.onNeedCreateUser(createUserData);

                } else {

                    ToastUtil.showToastCenter(context, R.string.UNKNOWN_ERROR);

                    listener.onFinished();
                }
            }
        }
    }

    @Override
    protected void onCancel() {
        // A cancelled sign-in still ends the flow for the listener.
        listener.onFinished();
    }

    /**
     * Credentials are sent in their query form, and the app's package name is sent as the bundle
     * id.
     */
    private LoginRequest makeRequest(Credentials credentials) {
        LoginRequest request = new LoginRequest();
        request.setCredentials(credentials.toQuery());
        request.setProvider(provider.getProvider());
        request.setBundleId(context.getPackageName());
        return request;
    }
}
