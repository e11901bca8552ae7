/*
 * Binds the inbox screen to FragmentResolver's BaseProvider by overriding its makeFragment hook,
 * which builds the fragment with no arguments.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.InboxFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

/**
 * Supplies a new InboxFragment for each resolve.
 */
public class InboxProvider extends FragmentResolver.BaseProvider {

    @Override
    protected Fragment makeFragment() {
        return new InboxFragment();
    }
}
