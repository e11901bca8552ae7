/*
 * Supplies a new PoiFragment whenever the FragmentResolver base provider asks for the fragment to
 * show.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.details.poi.PoiFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class PoiProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new PoiFragment();
    }
}
