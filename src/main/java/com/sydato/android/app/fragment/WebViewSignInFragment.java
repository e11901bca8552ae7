package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.ui.view.AuthenticationWebView;

/**
 * Sign-in dialog whose layout is an AuthenticationWebView: it loads the "url" argument and hands
 * on the code of the redirect that carries the "state" argument.
 */
public abstract class WebViewSignInFragment extends SignInFragment {

    /**
     * The root of this layout must be an AuthenticationWebView.
     */
    protected abstract int getLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AuthenticationWebView view = (AuthenticationWebView) inflater.inflate(getLayout(), container, false);
        // The view gets the state and this fragment before setUpView is called.
        view.setState(getState());
        view.setFragment(this);
        setUpView(view);
        return view;
    }

    @Override
    public String getFragmentTag() {
        // All subclasses share this one tag.
        return "WebViewSignInFragment";
    }
}
