/*
 * Web sign-in view that keeps a state value set by callers, hands it back to the base class
 * through getState, and fixes the redirect URL to localhost; every constructor runs the inherited
 * init after super.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class GoogleAuthenticationView extends AuthenticationWebView {

    private String state;

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getRedirectUrl() {
        return "http://localhost";
    }

    @Override
    protected String getState() {
        return state;
    }

    public GoogleAuthenticationView(Context context) {
        super(context);
        init();
    }

    public GoogleAuthenticationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoogleAuthenticationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

}
