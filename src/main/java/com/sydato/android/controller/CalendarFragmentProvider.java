/*
 * Supplies a new CalendarFragment each time FragmentResolver's base provider asks for the fragment
 * to show.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.fragment.CalendarFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class CalendarFragmentProvider extends FragmentResolver.BaseProvider {

    @Override protected Fragment makeFragment() {
        return new CalendarFragment();
    }
}
