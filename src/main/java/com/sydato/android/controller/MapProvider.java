/*
 * Binds the map screen to FragmentResolver's BaseProvider by overriding its makeFragment hook,
 * which builds a MapContainerFragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.MapContainerFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a new MapContainerFragment for each resolve.
 */
public class MapProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new MapContainerFragment();
    }
}
