/*
 * Runs the login screen. Each provider button, or the email and password form, turns on a shared
 * loading flag, gets credentials, and exchanges them for a session through GetSession. onAttach
 * builds the API client and all five providers, and onCreate relies on the Facebook helper made
 * there. onCreateView adds four providers as buttons to LoginFragmentView and makes the view
 * observe the loading flag. Completion, cancellation and errors clear the flag, and a response
 * that needs a new account is passed to the outer Listener, as are register clicks.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.UiLifecycleHelper;
import com.sydato.android.app.GoogleProviderWrapper;
import com.sydato.android.app.activity.SignInActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.FacebookProvider;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.controller.LinkedInProvider;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.controller.TwitterProvider;
import com.sydato.android.controller.WebViewBasedProvider;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.CreateUserDataImpl;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.SmartObservable;
import com.sydato.android.network.AccountApi;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.GetSession;
import com.sydato.android.ui.view.GuidebookProviderView;
import com.sydato.android.ui.view.LoginFragmentView;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.ToastUtil;

public class LoginFragment extends Fragment implements LoginFragmentView.Listener, ProviderListener, GetSession.Listener, GuidebookProviderView.GBPVListener {

    /**
     * Receives the data needed to start account creation, both when GetSession reports the user
     * must be created and when the user taps register.
     */
    public interface Listener {
        void onNeedCreateUser(CreateUserData data);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private AccountApi api;

    private FacebookProvider facebookProvider;
    private GoogleProviderWrapper googleProvider;
    private WebViewBasedProvider.ActivityWrapper wrapper;
    private GuidebookProvider guidebookProvider;
    private LinkedInProvider linkedInProvider;
    private TwitterProvider twitterProvider;
    private UiLifecycleHelper uiLifecycleHelper;

    private String headlineText;

    private LoginFragmentView view;

    /**
     * Starts as false. The view observes it from onCreateView to onDestroyView, and each way an
     * attempt can end sets it back to false.
     */
    private final SmartObservable<Boolean> loading = new SmartObservable<Boolean>() {{
        setData(false);
    }};

    /**
     * Ends a sign-in attempt by clearing the loading flag only; any navigation happens elsewhere.
     */
    @Override public void onFinished() {
        loading.setData(false);
    }

    @Override
    public void onNeedCreateUser(CreateUserData data) {
        loading.setData(false);
        // With no listener set, the create-user data is dropped, but loading has already been
        // cleared.
        if (listener != null) {
            listener.onNeedCreateUser(data);
        }
    }

    // ProviderListener
    @Override public void onCredentialsReceived(Provider provider, Credentials credentials) {
        Context context = getActivity();
        // When the fragment is detached, the credentials are dropped and no session request is
        // made. Otherwise the request gets the application context rather than the activity.
        if (context != null) {
            new GetSession(credentials, provider, this, context.getApplicationContext()).execute(api);
        }
    }

    @Override public void onCancelled() {
        loading.setData(false);
    }

    @Override public void onError(ErrorResponse.TYPE errorType, String errorMessage) {
        loading.setData(false);

        // Only NETWORK_ERROR asks the user to check the connection; a null type and every other
        // type show the generic message.
        if (errorType != null) {
            if (errorType == ErrorResponse.TYPE.NETWORK_ERROR) {
                ToastUtil.showToastCenter(getActivity(), R.string.ERROR_CHECK_CONNECTION);
            } else {
                ToastUtil.showToastCenter(getActivity(), R.string.UNKNOWN_ERROR);
            }
        } else {
            ToastUtil.showToastCenter(getActivity(), R.string.UNKNOWN_ERROR);
        }
    }

    @Override public void onClick(Provider provider) {
        // Loading is set before the provider starts, and the provider reports back through this
        // fragment's ProviderListener methods.
        loading.setData(true);
        provider.getCredentials(this);
    }

    @Override public void onSigninClick(String email, String password) {
        // Email sign-in has no provider step and goes straight to the session request with
        // Guidebook credentials.
        loading.setData(true);
        onCredentialsReceived(guidebookProvider, new GuidebookCredentials(email, password));
    }

    @Override public void onRegisterclick(Credentials credentials) {
        // Registering needs no network call: it builds create-user data for the Guidebook provider
        // and sends it through onNeedCreateUser, which also clears loading.
        CreateUserDataImpl data = new CreateUserDataImpl();
        data.setProvider(guidebookProvider);
        data.setData(new ErrorResponse.ErrorDoesNotExistData.InitialData());
        data.setCredentials(credentials);
        onNeedCreateUser(data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The API client is kept across re-attaches, while the wrapper and all providers are
        // rebuilt on every attach.
        if (api == null) {
            api = ApiUtil.newApi(activity);
        }

        wrapper = new WebViewBasedProvider.ActivityWrapper(getActivity());
        guidebookProvider = new GuidebookProvider();
        facebookProvider = new FacebookProvider(this);
        googleProvider = new GoogleProviderWrapper(Build.isNativeGooglePlusLogin(getActivity()), this, wrapper);
        twitterProvider = new TwitterProvider(wrapper);
        linkedInProvider = new LinkedInProvider(wrapper);
        // The helper comes from the Facebook provider just built; Android calls onAttach before
        // onCreate, which uses it.
        uiLifecycleHelper = facebookProvider.getUiLifecycleHelper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
  	    uiLifecycleHelper.onCreate(savedInstanceState);
        handleIntentExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
	    uiLifecycleHelper.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
	    uiLifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
  	    uiLifecycleHelper.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
  	    uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both the Facebook helper and the Google provider without filtering.
        googleProvider.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        wrapper.setDestroyed(true);
        uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.activity_providers, container, false);

        this.view = new LoginFragmentView(getActivity(), view);

        this.view.addProvider(facebookProvider);
        this.view.addProvider(googleProvider);
        this.view.addProvider(twitterProvider);
        this.view.addProvider(linkedInProvider);
        // The Guidebook provider is not added as a button; its email form reports through this GB
        // listener.
        this.view.setGBListener(this);

        this.view.setListener(this);
        loading.addObserver(this.view);

        // headlineText was read from the arguments in onCreate, which runs before this and may
        // leave it null. The cast that follows means this fragment can only be hosted by
        // SignInActivity.
        this.view.setHeadlineText(view.getContext(), headlineText);

        ((SignInActivity)getActivity()).setLoginFragment(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the loading flag from updating a view that is being torn down; onCreateView adds
        // it again.
        loading.deleteObserver(view);
        super.onDestroyView();
    }

    private void handleIntentExtras() {
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when no headline argument is given.
            headlineText = args.getString("headlineText");
        }
    }
}
