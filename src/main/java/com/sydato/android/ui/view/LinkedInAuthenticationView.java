/*
 * Authentication web view with a fixed redirect address and a state value that callers set and the
 * base class reads back through getState.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class LinkedInAuthenticationView extends AuthenticationWebView {
    private String state;

    @Override
    public void setState(final String state) {
        // Stays null until setState is called, and getState then returns null.
        this.state = state;
    }

    @Override
    public String getRedirectUrl() {
        return "https://www.oauth-redirect.example";
    }

    @Override
    protected String getState() {
        return state;
    }

    public LinkedInAuthenticationView(Context context) {
        super(context);
        init();
    }

    public LinkedInAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LinkedInAuthenticationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
