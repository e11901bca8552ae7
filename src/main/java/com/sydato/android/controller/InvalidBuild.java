package com.sydato.android.controller;

import android.content.Context;

/**
 * Chosen when the build_type resource names no known build; such an app cannot start.
 */
public class InvalidBuild extends Build {

    @Override
    public void initializeBuild() {
        // Do nothing.
    }

    @Override
    public void launchApp() {
        // Fails at launch and names the unrecognised build type read from the context.
        throw new IllegalStateException("Invalid build type: " + getBuildType(getContext()));
    }

    protected InvalidBuild(Context context) {
        super(context);
    }
}
