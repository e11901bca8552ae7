/*
 * Adds Twitter as a web-view sign-in provider. getAuthenticationUrl builds a fresh Twitter client
 * and gets a request token whose authentication URL showDialog passes to a TwitterSignInFragment.
 * getCredentials then exchanges the returned code on that same client, so it must follow
 * getAuthenticationUrl. The resulting access token is also handed to TwitterClient.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.widget.ImageView;

import com.sydato.android.app.fragment.TwitterSignInFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.OAuth1Credentials;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterProvider extends WebViewBasedProvider {

	@Override
	public String getProvider() {
		return "twitter";
	}

	@Override
	public String getTitle() {
		return "Twitter";
	}

	@Override
	public int getButtonId() {
		return R.id.twitterButton;
	}

	@Override
	public void setIcon(ImageView iconView) {
		iconView.setImageResource(R.drawable.ic_row_provider_twitter);
	}

	/**
	 * Created in getAuthenticationUrl and reused by getCredentials; null before the first URL
	 * request.
	 */
	private Twitter twitter;

	public TwitterProvider(WebViewBasedProvider.ActivityWrapper activity) {
		super(activity);
	}

	@Override
	protected void showDialog() {
		fragment = TwitterSignInFragment.add(authenticationUrl, wrapper.getFragmentManager());
		fragment.setListener(this);
	}

	@Override
	protected String getAuthenticationUrl() throws TwitterException {
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(TwitterClient.CONSUMER_KEY, TwitterClient.CONSUMER_SECRET);
		// Any access token already on the client is cleared, so the request token is fetched with
		// the consumer credentials only.
		if (twitter.getAuthorization().isEnabled()) {
			twitter.setOAuthAccessToken(null);
		}

		RequestToken requestToken = twitter.getOAuthRequestToken("com.sydato.android.twitter.redirect.url");
		return requestToken.getAuthenticationURL();
	}

	@Override
	protected Credentials getCredentials(String code) throws TwitterException, RuntimeException {
		AccessToken accessToken = twitter.getOAuthAccessToken(code);
		TwitterClient.setAccessToken(accessToken);
		return new OAuth1Credentials(accessToken.getToken(), accessToken.getTokenSecret());
	}

	@Override
	public String getDescriptionString(Context context) {
		return context.getString(R.string.ALREADY_TWITTER);
	}

}
