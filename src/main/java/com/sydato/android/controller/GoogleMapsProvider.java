/*
 * FragmentResolver provider that returns a new GoogleMapsFragment each time makeFragment is
 * called.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.GoogleMapsFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class GoogleMapsProvider extends FragmentResolver.BaseProvider {
    @Override
    protected Fragment makeFragment() {
        return new GoogleMapsFragment();
    }
}
