/*
 * Implements LinkedIn sign-in on top of WebViewBasedProvider. getAuthenticationUrl builds the
 * authorization URL with a fresh state, showDialog opens that URL in LinkedInSignInFragment, and
 * getCredentials trades the returned code for an access token through a Scribe OAuthService. The
 * state field links these steps, so getAuthenticationUrl must run before showDialog for the
 * fragment to receive the state of the current attempt.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.app.fragment.LinkedInSignInFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.Credentials;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.DefaultApi20;
import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.extractors.JsonTokenExtractor;
import org.scribe.model.OAuthConfig;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.scribe.utils.OAuthEncoder;

import java.util.UUID;

/**
 * LinkedIn sign-in: OAuth 2 in a web view (LinkedInSignInFragment), whose code is exchanged for an
 * access token; that token is the credential the server takes.
 */
public class LinkedInProvider extends WebViewBasedProvider {

    private static final String API_KEY = "YOUR_LINKEDIN_API_KEY";
    private static final String API_SECRET = "YOUR_LINKEDIN_API_SECRET";

    /**
     * An OAuth 2 provider given by its two endpoints; the authorization URL formats in the api key
     * and the redirect URL.
     */
    public static class OAuth20Api extends DefaultApi20 {
        private final String authorizationUrl;
        private final String accessTokenEndpoint;

        public OAuth20Api(String authorizationUrl, String accessTokenEndpoint) {
            this.authorizationUrl = authorizationUrl;
            this.accessTokenEndpoint = accessTokenEndpoint;
        }

        @Override
        public String getAccessTokenEndpoint() {
            return accessTokenEndpoint;
        }

        @Override
        public String getAuthorizationUrl(OAuthConfig config) {
            // The template's two %s take the api key and the URL-encoded callback, in that order;
            // with the LinkedIn template below, client_id gets the key and redirect_uri gets the
            // encoded callback.
            return String.format(authorizationUrl, config.getApiKey(), OAuthEncoder.encode(config.getCallback()));
        }

        @Override
        public Verb getAccessTokenVerb() {
            return Verb.POST;
        }

        @Override
        public AccessTokenExtractor getAccessTokenExtractor() {
            // The token endpoint replies in JSON, and JsonTokenExtractor reads the access_token
            // field from it.
            return new JsonTokenExtractor();
        }
    }

    /**
     * Built once per provider instance; the same callback is formatted into the authorization URL
     * and sent again with the token request, and OAuth 2 needs the two to match for the code to be
     * accepted.
     */
    private final OAuthService service = new ServiceBuilder()
            .provider(new OAuth20Api("https://www.linkedin.com/uas/oauth2/authorization?response_type=code&client_id=%s&redirect_uri=%s",
                    "https://www.linkedin.com/uas/oauth2/accessToken?grant_type=authorization_code"))
            .apiKey(API_KEY)
            .apiSecret(API_SECRET)
            .callback("https://www.oauth-redirect.example")
            .build();
    /**
     * Set by getAuthenticationUrl and read by showDialog; null until the first authentication URL
     * is built.
     */
    private String state;

    public LinkedInProvider(WebViewBasedProvider.ActivityWrapper activity) {
        super(activity);
    }

    @Override
    public String getProvider() {
        return "linkedin";
    }

    @Override
    public String getTitle() {
        return "LinkedIn";
    }

    @Override
    public int getButtonId() {
        return R.id.linkedInButton;
    }

    @Override
    public void setIcon(ImageView iconView) {
        iconView.setImageResource(R.drawable.ic_row_provider_linkedin);
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_LINKEDIN);
    }

    /**
     * A new state for each sign-in; LinkedInAuthenticationView takes only the redirect carrying it.
     */
    @Override
    protected String getAuthenticationUrl() {
        state = UUID.randomUUID().toString();
        // The token argument has no role in the OAuth 2 flow, hence null; the state is appended
        // with & because the template already carries a query string.
        return service.getAuthorizationUrl(null) + "&state=" + state;
    }

    @Override
    protected void showDialog() {
        // Hands the fragment the URL and state of this attempt, and registers this provider as its
        // listener so the sign-in result comes back here.
        fragment = LinkedInSignInFragment.add(authenticationUrl, wrapper.getFragmentManager(), state);
        fragment.setListener(this);
    }

    @Override
    protected Credentials getCredentials(String code) {
        // A blocking HTTP POST to the token endpoint, so this must not run on the main thread; a
        // reply without access_token makes the extractor throw.
        return new AccessTokenCredentials(service.getAccessToken(null, new Verifier(code)).getToken());
    }
}
