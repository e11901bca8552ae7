/*
 * Shows the sign-in providers the user has not linked yet and closes the host activity once one of
 * them is linked. onCreate builds the Facebook provider, its lifecycle helper and the Google
 * wrapper around a shared activity wrapper. onCreateView, which Android runs after onCreate, then
 * reads the stored accounts and passes the remaining providers to LinkAccountFragmentView.
 * Lifecycle callbacks go to the Facebook helper, and activity results go to both that helper and
 * the Google wrapper, so the helper must exist before any of these callbacks run.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.UiLifecycleHelper;
import com.sydato.android.ProviderAccountDao;
import com.sydato.android.app.GoogleProviderWrapper;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.FacebookProvider;
import com.sydato.android.controller.LinkedInProvider;
import com.sydato.android.controller.TwitterProvider;
import com.sydato.android.controller.WebViewBasedProvider;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.view.LinkAccountFragmentView;
import com.sydato.android.ui.view.Provider;
import com.sydato.android.util.AccountUtil;

import java.util.ArrayList;
import java.util.List;

public class LinkAccountFragment extends Fragment implements LinkAccountFragmentView.Listener {
    private UiLifecycleHelper uiLifecycleHelper;

    private FacebookProvider facebookProvider;
    private WebViewBasedProvider.ActivityWrapper wrapper;
    private GoogleProviderWrapper googleProviderWrapper;

    private LinkAccountFragmentView view;

    @Override
    public void onAccountLinked() {
        // Linking finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_linkaccount, container, false);
        this.view = new LinkAccountFragmentView(makeProviders(), inflater, mainView);
        this.view.setListener(this);
        return mainView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity wrapper is replaced on every onCreate, but the null checks below keep an
        // existing Facebook provider and Google wrapper if this instance is created again.
        wrapper = new WebViewBasedProvider.ActivityWrapper(getActivity());

        if (facebookProvider == null) {
            facebookProvider = new FacebookProvider(this);
            uiLifecycleHelper = facebookProvider.getUiLifecycleHelper();
        }
        if (googleProviderWrapper == null) {
            googleProviderWrapper = new GoogleProviderWrapper(Build.isNativeGooglePlusLogin(getActivity()),
                this, wrapper);
        }

        // uiLifecycleHelper is only assigned together with facebookProvider, so this call relies
        // on that branch having run at least once on this instance.
        uiLifecycleHelper.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        uiLifecycleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiLifecycleHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Marks the wrapper shared with the Twitter, LinkedIn and Google providers as destroyed
        // before the Facebook helper is torn down.
        wrapper.setDestroyed(true);
        uiLifecycleHelper.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both the Facebook helper and the Google wrapper; nothing here
        // filters by request code.
        googleProviderWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adds Facebook, Twitter, LinkedIn and Google in that order, skipping any type already linked.
     * For example, current types ["facebook", "google"] give Twitter then LinkedIn, and an empty
     * list gives all four. Twitter and LinkedIn are built new on each call, while Facebook and
     * Google reuse the instances made in onCreate.
     */
    private List<Provider> makeProviders() {
        List<String> currentProviderTypes = getCurrentProviderTypes();
        List<Provider> providers = new ArrayList<>();
        if (!currentProviderTypes.contains("facebook")) {
            providers.add(facebookProvider);
        }
        if (!currentProviderTypes.contains("twitter")) {
            providers.add(new TwitterProvider(wrapper));
        }

        if (!currentProviderTypes.contains("linkedin")) {
            providers.add(new LinkedInProvider(wrapper));
        }

        if (!currentProviderTypes.contains("google")) {
            providers.add(googleProviderWrapper);
        }
        return providers;
    }

    private List<String> getCurrentProviderTypes() {
        // Opens a new database session on each call; the returned type strings must match the
        // literals tested in makeProviders.
        ProviderAccountDao dao = new GuidebookDatabase(getActivity()).newAppSession().getProviderAccountDao();
        return AccountUtil.createCurrentAccountTypes(dao);
    }
}
