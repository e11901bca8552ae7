package com.sydato.android.controller;

import android.content.Context;

/**
 * Launch flow for the normal build: opens My Guides.
 */
public class NormalBuild extends Build {

    @Override
    public void initializeBuild() {
        // Do nothing.
    }

    @Override
    public void launchApp() {
        // Opens the main activity the same way the enterprise build does, with no setup before it.
        EnterpriseBuild.startMainActivity(getContext());
    }

    protected NormalBuild(Context context) {
        super(context);
    }
}
