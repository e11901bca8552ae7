/*
 * Signs the user in with Google by one of two routes chosen at construction: when nativeLogin is
 * set, getCredentials hands the listener to GoogleNativeProvider, otherwise the superclass's
 * web-view flow runs. For that flow this class supplies three things: the authorization URL, the
 * sign-in dialog, and the exchange of a returned code for an access token. The provider name,
 * title, button id, icon and description always come from the native provider, so both routes look
 * the same to the user. Activity results go to the native provider on either route.
 */
package com.sydato.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.sydato.android.app.fragment.WebViewSignInFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.GoogleNativeProvider;
import com.sydato.android.controller.LinkedInProvider;
import com.sydato.android.controller.ProviderListener;
import com.sydato.android.controller.WebViewBasedProvider;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;

import org.scribe.builder.ServiceBuilder;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

import java.util.UUID;

/**
 * Google sign-in, either native through Google Play Services (GoogleNativeProvider and
 * GoogleSigninActivity) or, without native login, OAuth 2 in a web view (GoogleAuthenticationView).
 */
public class GoogleProviderWrapper extends WebViewBasedProvider {

    private static final String CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_GOOGLE_CLIENT_SECRET";

    /**
     * The web-view sign-in dialog.
     */
    public static class GoogleSignInFragment extends WebViewSignInFragment {
        @Override
        protected int getLayout() {
            return R.layout.activity_google_login;
        }
    }

    private final boolean nativeLogin;
    private final GoogleNativeProvider nativeProvider;
    /**
     * Scribe service for Google's OAuth 2 endpoints. The authorization URL asks for a code with
     * profile and email scope, and the token URL uses the authorization-code grant; the callback
     * is the redirect address.
     */
    private final OAuthService service = new ServiceBuilder()
            .provider(new LinkedInProvider.OAuth20Api("https://accounts.google.com/o/oauth2/auth?response_type=code"
                    + "&scope=profile%%20email&client_id=%s&redirect_uri=%s",
                    "https://accounts.google.com/o/oauth2/token?grant_type=authorization_code"))
            .apiKey(CLIENT_ID)
            .apiSecret(CLIENT_SECRET)
            .callback("http://localhost")
            .build();
    /**
     * Random value for the current web sign-in. getAuthenticationUrl makes it anew and showDialog
     * hands it to the dialog; it is null until the first URL is built.
     */
    private String state;

    public GoogleProviderWrapper(boolean nativeLogin, Fragment fragment, ActivityWrapper wrapper) {
        super(wrapper);
        this.nativeLogin = nativeLogin;
        this.nativeProvider = new GoogleNativeProvider(fragment);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        if (nativeLogin) {
            nativeProvider.getCredentials(listener);
        } else {
            super.getCredentials(listener);
        }
    }

    /**
     * Forwarded whether or not nativeLogin is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        nativeProvider.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getProvider() {
        return nativeProvider.getProvider();
    }

    @Override
    public String getDescriptionString(Context context) {
        return nativeProvider.getDescriptionString(context);
    }

    @Override
    public int getButtonId() {
        return nativeProvider.getButtonId();
    }

    @Override
    public void setIcon(ImageView iconView) {
        nativeProvider.setIcon(iconView);
    }

    @Override
    public String getTitle() {
        return nativeProvider.getTitle();
    }

    @Override
    protected String getAuthenticationUrl() {
        // A new UUID on every call, so each sign-in attempt carries its own state. showDialog
        // passes the same value to the fragment, so this must run before it.
        state = UUID.randomUUID().toString();
        // Scribe's OAuth 2 service takes no request token, hence null.
        return service.getAuthorizationUrl(null) + "&state=" + state;
    }

    @Override
    protected void showDialog() {
        // A new fragment for each sign-in; its arguments carry the URL and the state from
        // getAuthenticationUrl.
        fragment = new GoogleSignInFragment();
        Bundle args = new Bundle();
        args.putString("url", authenticationUrl);
        args.putString("state", state);
        fragment.setArguments(args);
        fragment.show(wrapper.getFragmentManager(), fragment.getFragmentTag());
        fragment.setListener(this);
    }

    @Override
    protected Credentials getCredentials(String code) {
        // Scribe's getAccessToken sends the code to the token URL and blocks until Google answers,
        // so this must not run on Android's main thread.
        return new AccessTokenCredentials(service.getAccessToken(null, new Verifier(code)).getToken());
    }
}
