/*
 * Base for sign-in providers that show a web page and then turn the returned verifier into
 * credentials. getCredentials stores the listener and queues Authenticate, whose execute asks the
 * subclass for the sign-in URL; its onPostExecute saves that URL and calls showDialog. The
 * SignInFragment then calls onVerifierReceived, which removes the fragment and queues
 * GetCredentials to hand the verifier to the subclass's getCredentials. The outcome reaches the
 * listener from each task's onPostExecute, while onCancel and onError forward straight to it. The
 * listener, fragment and authenticationUrl fields are shared across these steps.
 */
package com.sydato.android.controller;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.sydato.android.app.fragment.SignInFragment;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.network.Task;
import com.sydato.android.ui.view.Provider;

import org.scribe.exceptions.OAuthException;

import twitter4j.TwitterException;

abstract
public class WebViewBasedProvider implements Provider, SignInFragment.Listener
{
    /**
     * Lets tasks check whether the host activity is gone. The flag changes only through
     * setDestroyed, so the host must set it itself.
     */
    public static class ActivityWrapper {
        private boolean isDestroyed = false;
        private final FragmentManager fragmentManager;

        public ActivityWrapper(FragmentActivity activity) {
            fragmentManager = activity.getSupportFragmentManager();
        }

        public void setDestroyed(boolean destroyed) {
            isDestroyed = destroyed;
        }

        public boolean isDestroyed() {
            return isDestroyed;
        }

        public FragmentManager getFragmentManager() {
            return fragmentManager;
        }
    }


    private ProviderListener listener;
    protected SignInFragment fragment;
    protected String authenticationUrl;
    protected final ActivityWrapper wrapper;

    /**
     * Only the latest listener is kept, and each call queues a fresh Authenticate task.
     */
    public void getCredentials(final ProviderListener listener) {
        this.listener = listener;

        if(authenticationUrl != null) {
        }

        new Authenticate().queue();
    }

    /**
     * fragment must already be assigned, normally when the dialog is shown, before the sign-in
     * fragment reports back. A null or empty verifier counts as a cancellation.
     */
    public void onVerifierReceived(String verifier) {
        // Remove from the UI
        SignInFragment.remove(this.wrapper.getFragmentManager(), fragment.getFragmentTag());

        if(!TextUtils.isEmpty(verifier)) {
            new GetCredentials(verifier).queue();
        } else {
            if(listener != null) {
                listener.onCancelled();
            }
        }
    }

    public void onCancel() {
        listener.onCancelled();
    }

    public void onError(String e) {
        listener.onError(ErrorResponse.TYPE.NETWORK_ERROR, e);
    }

    protected abstract Credentials getCredentials(String verifier) throws RuntimeException, TwitterException;

    /** retrieves the page where the user signs in and approves access */
    protected abstract String getAuthenticationUrl() throws OAuthException, TwitterException;

    protected abstract void showDialog();

    protected WebViewBasedProvider(ActivityWrapper activity) {
        this.wrapper = activity;
    }

    protected
    class Authenticate extends Task<String> {

        /**
         * Checked OAuth and Twitter failures are wrapped here so onPostExecute can report their
         * message. A null URL with no exception reports nothing.
         */
        private RuntimeException e;

        @Override
        protected
        String execute()
            throws Cancelled
        {
            try {
                return getAuthenticationUrl();
            } catch (OAuthException e) {
                this.e = new RuntimeException(e);
            } catch (TwitterException e) {
                this.e = new RuntimeException(e);
            }

            return null;
        }

        @Override
        protected
        void onPostExecute() {
            // Skips showing the dialog once the host activity is destroyed.
            if(wrapper.isDestroyed()) {
                return;
            }

            if (hasResult()) {
                authenticationUrl = getResult();
                showDialog();
            } else {
                if(e != null) {
                    listener.onError(ErrorResponse.TYPE.NETWORK_ERROR, e.getMessage());
                }
            }
        }
    }

    protected
    class GetCredentials extends Task<Credentials> {

        private final String verifier;
        private RuntimeException e;

        protected
        GetCredentials(String verifier) {
            this.verifier = verifier;
        }

        @Override
        protected
        void onPreExecute() {
            // Clears the stored sign-in URL as soon as the verifier exchange starts.
            authenticationUrl = null;
        }

        @Override
        protected
        Credentials execute()
            throws Cancelled
        {
            try {
                return getCredentials(verifier);
            } catch(RuntimeException e) {
                this.e = e;
            } catch(TwitterException e) {
                this.e = new RuntimeException(e);
            }

            return null;
        }

        @Override
        protected
        void onPostExecute() {
            if(hasResult()) {
                listener.onCredentialsReceived(WebViewBasedProvider.this, getResult());
            } else {
                listener.onError(null, e.getMessage());
            }
        }
    }
}
