/*
 * Keeps the signed-in Twitter user's access token, token secret and screen name in a private
 * preferences file used for nothing else. storeAccessToken writes all three together,
 * getAccessToken rebuilds the token from two of them, and resetAccessToken empties the file.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * The signed-in Twitter user's access token and screen name, kept in their own preferences file.
 */
public class TwitterSession {
    private static final String PREFERENCE_NAME = "TWITTER_SESSION";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_SCREEN_NAME = "screenName";

    private final SharedPreferences preferences;

    public TwitterSession(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void storeAccessToken(AccessToken accessToken, String screenName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN, accessToken.getToken());
        editor.putString(KEY_SECRET, accessToken.getTokenSecret());
        editor.putString(KEY_SCREEN_NAME, screenName);
        // commit() writes the three values in one synchronous write before returning.
        editor.commit();
    }

    /**
     * Null when no token is stored.
     */
    public AccessToken getAccessToken() {
        String token = preferences.getString(KEY_TOKEN, null);
        String secret = preferences.getString(KEY_SECRET, null);
        // If either the token or the secret is missing, the session counts as signed out.
        return token == null || secret == null ? null : new AccessToken(token, secret);
    }

    public void resetAccessToken() {
        // clear() drops every key in this file, the screen name included, since the file holds
        // only these three.
        preferences.edit().clear().commit();
    }
}
