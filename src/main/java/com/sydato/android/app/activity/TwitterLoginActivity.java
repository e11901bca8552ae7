/*
 * Drives the OAuth flow with two background tasks. The first fetches a request token, keeps it in
 * requestToken and loads its authentication URL in the TwitterAuthenticationView. The view then
 * calls onVerifierReceived, whose task exchanges the stored token and the verifier for an access
 * token. Success and failure both go through done, which posts the event and finishes, and
 * onDestroy clears TwitterClient's logging-in flag however the screen ends.
 */
package com.sydato.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.TwitterClient;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.messaging.event.TwitterLoggedIn;
import com.sydato.android.messaging.event.TwitterLoginFailed;
import com.sydato.android.ui.view.BaseAuthenticationWebView;
import com.sydato.android.ui.view.TwitterAuthenticationView;

import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter for TwitterClient: gets a request token, shows its authentication page, and
 * trades the verifier of the redirect for the access token, which TwitterClient stores. Posts
 * TwitterLoggedIn or TwitterLoginFailed and closes; closes at once when already signed in.
 */
public class TwitterLoginActivity extends ObservableActivity implements BaseAuthenticationWebView.Listener {

    private TwitterAuthenticationView webView;
    /**
     * Set just before the authentication page loads, so it is already present when the page's
     * redirect produces a verifier.
     */
    private RequestToken requestToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (TwitterAuthenticationView) getLayoutInflater().inflate(R.layout.activity_twitter_login, null);
        webView.setListener(this);
        setContentView(webView);

        new AsyncTask<Void, Void, RequestToken>() {
            // Written on the background thread and read in onPostExecute, which AsyncTask runs on
            // the main thread after doInBackground returns.
            private TwitterException error;

            @Override
            protected RequestToken doInBackground(Void... params) {
                try {
                    return TwitterClient.getOAuthRequestToken(TwitterLoginActivity.this);
                } catch (TwitterException e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RequestToken token) {
                // There are three cases: a token loads the page, a caught exception posts failure,
                // and a null with no exception closes the screen without posting any event.
                if (token != null) {
                    requestToken = token;
                    webView.loadUrl(token.getAuthenticationURL());
                } else if (error != null) {
                    done(new TwitterLoginFailed());
                } else {
                    finish();
                }
            }
        }.execute();
    }

    @Override
    public void onVerifierReceived(final String verifier) {
        // A null verifier ends the login as a failure without trying the exchange.
        if (verifier == null) {
            done(new TwitterLoginFailed());
            return;
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // A null result and a thrown exception both count as failure.
                    return TwitterClient.getOAuthAccessToken(requestToken, verifier, TwitterLoginActivity.this) != null;
                } catch (TwitterException e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean signedIn) {
                done(signedIn ? new TwitterLoggedIn() : new TwitterLoginFailed());
            }
        }.execute();
    }

    @Override
    public void onError(String error) {
        // The error text is not used, so any error from the view counts as a failed login.
        done(new TwitterLoginFailed());
    }

    @Override
    protected void onDestroy() {
        // Ends this login, so the next one can start.
        TwitterClient.setLoggingIn(false);
        super.onDestroy();
    }

    private void done(Event result) {
        // The event is posted before finish, and onDestroy then clears the logging-in flag.
        result.post();
        finish();
    }
}
