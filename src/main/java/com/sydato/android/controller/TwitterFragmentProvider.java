/*
 * Supplies a new TwitterFragment from makeFragment on every call, for FragmentResolver's base
 * provider to use.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.TwitterFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class TwitterFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new TwitterFragment();
    }
}
