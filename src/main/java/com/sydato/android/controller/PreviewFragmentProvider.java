/*
 * Supplies a new PreviewFragment whenever the FragmentResolver base provider asks for the fragment
 * to show.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.PreviewFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class PreviewFragmentProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PreviewFragment();
    }
}
