/*
 * Abstract WebView whose setup happens in init(): it installs the WebViewClient the subclass
 * supplies and turns on JavaScript. It also holds the listener through which subclasses report a
 * verifier or an error.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class BaseAuthenticationWebView extends WebView {

    public BaseAuthenticationWebView(Context context) {
        super(context);
    }

    public BaseAuthenticationWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAuthenticationWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The constructors do not call this; callers must call it after construction so the subclass's
     * fields are ready when createWebViewClient runs.
     */
    protected void init() {
        setWebViewClient(createWebViewClient());
        initSettings(getSettings());
    }

    private void initSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    protected abstract WebViewClient createWebViewClient();


    /**
     * When no listener is set, results and errors are dropped.
     */
    protected Listener listener;

    public interface Listener {

        public void onVerifierReceived(String verifier);

        public void onError(String error);

    }

}
