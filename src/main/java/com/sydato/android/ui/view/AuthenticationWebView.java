/*
 * WebView for an authorization-code redirect: subclasses supply the redirect URL and the state
 * value they expect back. The client watches every page start. A URL starting with the redirect
 * URL and carrying a matching state parameter stops loading and passes its code parameter to the
 * listener. A load error reports its description and removes the hosting fragment, if one was set.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class AuthenticationWebView extends BaseAuthenticationWebView {

    /**
     * Set with setFragment so that a load error can remove this fragment.
     */
    private Fragment fragment;

    private void finish() {
        // The fragment is removed only while it is attached to an activity; otherwise finishing
        // does nothing.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }


    public abstract void setState(String state);

    protected abstract String getState();

    public abstract String getRedirectUrl();


    public AuthenticationWebView(Context context) {
        super(context);
    }

    public AuthenticationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // The client is a field of this class, so init() must run after construction, once the
        // field is assigned, or null would be installed.
        return client;
    }


    protected final WebViewClient client = new WebViewClient() {

        // Intercept the redirect and hand over the verifier only when the returned state matches
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);
            // Prefix match: a redirect of the form base?code=...&state=... matches a redirect URL
            // equal to that base.
            if (url.startsWith(getRedirectUrl())) {

                String verifier = uri.getQueryParameter("code");
                String returnState = uri.getQueryParameter("state");

                // If the state is missing or differs, nothing is stopped and nothing is reported;
                // the page keeps loading.
                if (getState().equals(returnState)) {
                    // Loading stops before the listener runs, so the redirect target is never
                    // shown.
                    view.stopLoading();
                    if (listener != null) {
                        listener.onVerifierReceived(verifier);
                    }
                }

            }
            else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.onError(description);
            }
            // Runs after the listener, so the error is delivered before the fragment is removed.
            finish();
        }

    };

}
