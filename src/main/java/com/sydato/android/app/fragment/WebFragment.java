package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page named by the "dataSource" argument; links followed on it stay in the view.
 * ENCODED_FRAGMENT carries the #fragment of the link that opened the page, which the query
 * parameter loses.
 */
public class WebFragment extends Fragment {

    /**
     * Public so callers can put the page's #fragment into the arguments under this key.
     */
    public static final String ENCODED_FRAGMENT = "encodedFragment";
    private static final String DATA_SOURCE = "dataSource";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient of its own keeps followed links in this view rather than handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
        return webView;
    }

    private String getUrl() {
        String url = getArguments().getString(DATA_SOURCE);
        String encodedFragment = getArguments().getString(ENCODED_FRAGMENT);
        // The fragment is appended as given, so it must already be encoded. For example,
        // "page.html" and "top" give "page.html#top".
        return encodedFragment == null ? url : url + "#" + encodedFragment;
    }
}
