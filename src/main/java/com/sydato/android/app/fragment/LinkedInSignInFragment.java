/*
 * Shows a LinkedIn sign-in screen by passing the start URL and state key as arguments to the
 * shared web-view sign-in fragment, under a fixed tag and with a LinkedIn layout.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.sydato.android.appcore.R;

public class LinkedInSignInFragment extends WebViewSignInFragment {

    public static LinkedInSignInFragment add(String url, FragmentManager fm, String statekey) {
        LinkedInSignInFragment fragment = new LinkedInSignInFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("state", statekey);
        fragment.setArguments(args);
        fragment.show(fm, "WebViewSignInFragment");
        return fragment;
    }

    @Override protected int getLayout() {
        return R.layout.activity_linkedin_login;
    }
}
