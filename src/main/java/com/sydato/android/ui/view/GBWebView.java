package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydato.android.controller.urilauncher.UriLauncher;

/**
 * Shows a piece of HTML content on a transparent background; a tapped link is opened by the app
 * (guide links in the app, other links in their screen or app) instead of inside the view.
 */
public class GBWebView extends WebView {

    /**
     * Values for the type argument of loadData.
     */
    public static final int EVENTDETAIL = 1;
    public static final int RSSINFO = 2;

    public GBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Transparent, so the parent's background shows behind the HTML.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                UriLauncher.launch(url, getContext());
                // Returning true keeps the view on its content. Every link goes to UriLauncher
                // instead.
                return true;
            }
        });
    }

    /**
     * The type names the content shown (EVENTDETAIL, RSSINFO). The data is loaded with no base
     * URL, so characters such as '#' and '%' in it need no escaping.
     */
    public void loadData(String data, String mimeType, String encoding, int type) {
        loadDataWithBaseURL(null, data, mimeType, encoding, null);
    }
}
