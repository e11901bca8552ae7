/*
 * FragmentResolver provider that supplies a new EventFragment on each makeFragment call.
 */
package com.sydato.android.controller;

import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.details.session.EventFragment;
import com.sydato.android.controller.urilauncher.FragmentResolver;

public class EventProvider extends FragmentResolver.BaseProvider {
    @Override
    protected Fragment makeFragment() {
        return new EventFragment();
    }
}
