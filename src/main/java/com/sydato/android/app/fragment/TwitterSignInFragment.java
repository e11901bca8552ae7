package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.TwitterAuthenticationView;

/**
 * Sign-in dialog showing Twitter's authentication page in a TwitterAuthenticationView, which hands
 * on the verifier of the redirect.
 */
public class TwitterSignInFragment extends SignInFragment {

    /**
     * The same tag is used for the fragment manager and for getFragmentTag.
     */
    private static final String TAG = "TwitterSignInFragment";

    /**
     * Builds and shows the dialog at once for the "url" argument.
     */
    public static TwitterSignInFragment add(String authUrl, FragmentManager fm) {
        // Arguments must be set before show, because show adds the fragment straight away.
        TwitterSignInFragment fragment = new TwitterSignInFragment();
        Bundle args = new Bundle();
        args.putString("url", authUrl);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a TwitterAuthenticationView, or this cast throws
        // ClassCastException.
        TwitterAuthenticationView view = (TwitterAuthenticationView) inflater.inflate(R.layout.activity_twitter_login, container, false);
        setUpView(view);
        return view;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
