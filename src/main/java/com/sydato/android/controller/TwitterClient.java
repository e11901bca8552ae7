/*
 * Holds the app's shared Twitter session in static state: one Twitter instance, the current access
 * token and a logging-in flag. isSignedIn lazily loads a stored token through TwitterSession. The
 * OAuth steps run in order: getOAuthRequestToken sets the flag, and getOAuthAccessToken proceeds
 * only while the flag is set and stores the result. logout clears the token in memory and in
 * storage and rebuilds the Twitter instance.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.TwitterLoginActivity;
import com.sydato.android.messaging.event.TwitterLoggedOut;
import com.sydato.android.persistence.TwitterSession;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterClient {

	/**
	 * The consumer credentials are also used by TwitterProvider.
	 */
	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	private static Twitter mTwitter;
	private static AccessToken mAccessToken;
	/**
	 * Set by getOAuthRequestToken and cleared only through setLoggingIn, so later request-token
	 * calls return null until a caller resets it.
	 */
	private static boolean isLoggingIn = false;

	/**
	 * Created eagerly, and its constructor builds the first Twitter instance, so mTwitter is set
	 * once the class is loaded.
	 */
	private static final TwitterClient INSTANCE = new TwitterClient();

	private TwitterClient() {
		Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
		                                               .setOAuthConsumerSecret(CONSUMER_SECRET)
		                                               .build();
		mTwitter = new TwitterFactory(conf).getInstance();
	}

	public static TwitterClient getInstance() {
		return INSTANCE;
	}

	/**
	 * Checks the in-memory token and loads it from storage first when it is null; with a null
	 * context nothing is loaded.
	 */
	public static boolean isSignedIn(Context context) {
		initAccessTokenFromStorage(context);
		return mAccessToken != null;
	}

	public static Twitter getTwitter() {
		return mTwitter;
	}

	// replaces the shared Twitter instance with a freshly configured one
	public static Twitter getNewTwitter() {
		Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
		                                               .setOAuthConsumerSecret(CONSUMER_SECRET)
		                                               .build();
		mTwitter = new TwitterFactory(conf).getInstance();
		return mTwitter;
	}

	/**
	 * Returns null when already signed in or when a login is in progress. Otherwise it marks the
	 * login as started and requests a token from a newly built Twitter instance, which the
	 * access-token step reuses. The flag is set before the network call, so it stays set if the
	 * request throws.
	 */
	public static RequestToken getOAuthRequestToken(Context context) throws TwitterException {
		if ((!isSignedIn(context)) && (!isLoggingIn)) {
			isLoggingIn = true;
			Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
			                                               .setOAuthConsumerSecret(CONSUMER_SECRET)
			                                               .build();
			mTwitter = new TwitterFactory(conf).getInstance();
			return mTwitter.getOAuthRequestToken();
		} else {
			return null;
		}
	}

	public static AccessToken getOAuthAccessToken(RequestToken requestToken, String oauthVerifier, Context context) throws TwitterException {
		if ((!isSignedIn(context)) && isLoggingIn) {
			AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken, oauthVerifier);
			// The token is saved through TwitterSession with the screen name but is not put into
			// mAccessToken here; the next isSignedIn call picks it up from storage.
			new TwitterSession(context).storeAccessToken(accessToken, mTwitter.getScreenName());
			return accessToken;
		} else {
			return null;
		}
	}

	public static void login(Context context) {
		Intent myIntent = new Intent(context, TwitterLoginActivity.class);
		context.startActivity(myIntent);
	}

	public static void logout(Context context) {

		// Listeners are notified before the state is cleared.
		new TwitterLoggedOut().post();
		mAccessToken = null;
		Configuration conf = new ConfigurationBuilder().setOAuthConsumerKey(CONSUMER_KEY)
		                                               .setOAuthConsumerSecret(CONSUMER_SECRET)
		                                               .build();
		mTwitter = new TwitterFactory(conf).getInstance();
		new TwitterSession(context).resetAccessToken();
	}

	public static void setAccessToken(AccessToken accessToken) {
		mAccessToken = accessToken;
		mTwitter.setOAuthAccessToken(accessToken);
	}

	public static void setLoggingIn(boolean isLoggingIn) {
		TwitterClient.isLoggingIn = isLoggingIn;
	}

	/**
	 * Reads storage only while no token is held; setAccessToken then applies whatever token
	 * storage returned to the Twitter instance.
	 */
	private static void initAccessTokenFromStorage(Context context) {
		if (mAccessToken == null) {
			if (context != null) {
				mAccessToken = new TwitterSession(context).getAccessToken();
				mTwitter = mTwitter == null ? TwitterClient.getNewTwitter(): mTwitter;
				setAccessToken(mAccessToken);
			}
		}
	}

}
