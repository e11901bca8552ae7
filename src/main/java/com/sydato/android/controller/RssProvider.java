/*
 * Supplies this provider's fragment: makeFragment returns a new RssFragment on every call, for
 * FragmentResolver's base provider to use.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.RssFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class RssProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new RssFragment();
    }
}
