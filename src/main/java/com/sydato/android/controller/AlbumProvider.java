/*
 * Supplies a new AlbumFragment each time FragmentResolver's base provider asks for the fragment to
 * show.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.AlbumFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class AlbumProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new AlbumFragment();
    }

}
