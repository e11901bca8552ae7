/*
 * Facebook login provider that gets an access token through the Facebook SDK session API and
 * reports the outcome to a ProviderListener. getCredentials stores the listener, makes sure a
 * fresh active Session exists and opens it for read with this object as callback. call then turns
 * session state changes into onCredentialsReceived, onCancelled or onError. currentState remembers
 * the last state seen, so repeated callbacks with the same state are ignored. getUiLifecycleHelper
 * exposes the helper built with this callback.
 */
package com.sydato.android.controller;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.sydato.android.appcore.R;
import com.sydato.android.model.AccessTokenCredentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.ui.view.Provider;

import java.util.ArrayList;

public class FacebookProvider implements Session.StatusCallback, Provider {

    private final Fragment fragment;
    private final Activity activity;
    private final UiLifecycleHelper uiLifecycleHelper;
    private ProviderListener listener;
    /**
     * Last session state passed to call, or the active session's state at construction; null when
     * no session existed.
     */
    private SessionState currentState;

    public FacebookProvider(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        uiLifecycleHelper = new UiLifecycleHelper(activity, this);
        currentState = getCurrentState();
    }

    public UiLifecycleHelper getUiLifecycleHelper() {
        return uiLifecycleHelper;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Log.e("test", currentState + "   " + state + " " + exception);
        // A callback that repeats the previous state only refreshes currentState and notifies no
        // one.
        if (state == currentState) {
            // Only respond to changes in session state
        } else if (state == SessionState.OPENED) {  // Facebook login successful
            // OPENED means login succeeded, and the token is wrapped in AccessTokenCredentials.
            // Without a listener the result is dropped.
            String accessToken = session.getAccessToken();
            if (listener != null) {
                listener.onCredentialsReceived(this, new AccessTokenCredentials(accessToken));
            }
        } else if (state == SessionState.CLOSED_LOGIN_FAILED) {  // Could be cancelled or failed
            // Only an authorization exception maps to NETWORK_ERROR. Any other failure reaches
            // onError with a null type, and with the message CLOSED_LOGIN_FAILED when there is no
            // exception.
            ErrorResponse.TYPE errorType = null;
            if (exception instanceof FacebookAuthorizationException) {
                errorType = ErrorResponse.TYPE.NETWORK_ERROR;
            }
            // A cancel exception goes to onCancelled instead of onError, whatever errorType was
            // set.
            if (exception instanceof FacebookOperationCanceledException) {
                if (listener != null) {
                    listener.onCancelled();
                }
            } else {
                if (listener != null) {
                    listener.onError(errorType, exception != null ? exception.getMessage() : "CLOSED_LOGIN_FAILED");
                }
            }
        }
        // Updated for every state, including states the branches above ignore.
        currentState = state;
    }

    @Override
    public String getTitle() {
        return "Facebook";
    }

    @Override
    public String getProvider() {
        return "facebook";
    }

    @Override
    public int getButtonId() {
        return R.id.facebookButton;
    }

    @Override
    public void setIcon(ImageView iconView) {
        iconView.setImageResource(R.drawable.ic_row_provider_facebook);
    }

    @Override
    public void getCredentials(ProviderListener listener) {
        this.listener = listener;

        Session session = Session.getActiveSession();
        // An active session is reused only while it is still CREATED. Any other session has its
        // token information cleared and is replaced, so cached login values are not reused.
        if (session == null || session.getState() != SessionState.CREATED) {
            if (session != null) {
                session.closeAndClearTokenInformation();  // Start a fresh session without any cached values
            }
            session = new Session(activity);
            Session.setActiveSession(session);
        }

        // Asks for no extra permissions and suppresses single sign-on through the native Facebook
        // app. Results come back through call.
        session.openForRead(new Session.OpenRequest(fragment)
                .setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO)
                .setPermissions(new ArrayList<String>())
                .setCallback(this));
    }

    @Override
    public String getDescriptionString(Context context) {
        return context.getString(R.string.ALREADY_FACEBOOK);
    }

    private SessionState getCurrentState() {
        Session session = Session.getActiveSession();
        return session == null ? null : session.getState();
    }
}
