/*
 * Web view for the Twitter sign-in step that watches page loads for a redirect whose host equals
 * REDIRECT_URL. When that redirect starts, it reads the oauth_verifier query parameter, passes it
 * to the listener inherited from the base class and stops loading; every other page loads
 * normally.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TwitterAuthenticationView extends BaseAuthenticationWebView {

    public static final String REDIRECT_URL = "com.sydato.android.twitter.redirect.url";

    public TwitterAuthenticationView(Context context) {
        super(context);
        init();
    }

    public TwitterAuthenticationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TwitterAuthenticationView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // Hands the base class the client defined below.
        return client;
    }

    protected final WebViewClient client = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            final Uri uri = Uri.parse(url);
            if (REDIRECT_URL.equals(uri.getHost())) {
                // Null when the redirect carries no oauth_verifier parameter; the listener still
                // receives it.
                final String verifier = uri.getQueryParameter("oauth_verifier");
                if (listener != null) {
                    listener.onVerifierReceived(verifier);
                }
                // Stops the redirect target from being loaded in the web view.
                view.stopLoading();
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

    };

}
