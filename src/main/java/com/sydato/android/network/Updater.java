/*
 * Starts a version check for one guide by issuing a GET ServiceRequest whose result goes to a
 * VersionCheckHandler; explicit is passed through to that handler.
 */
package com.sydato.android.network;

import android.content.Context;
import android.os.Bundle;

import com.sydato.android.util.Guide;

/**
 * Version check, then hands the result to VersionCheckHandler
 *
 */
public class Updater {
    private final Guide guide;
    private final Context context;

    public Updater(Guide guide, Context context) {
        this.guide = guide;
        this.context = context;
    }

    public void update(boolean explicit) {
        VersionCheckHandler handler = new VersionCheckHandler(guide.getSummary(), explicit, context);
        // For product identifier abc this gives /guides/abc/version/, and with the empty bundle
        // ServiceRequest appends a bare ?.
        String url = String.format("/guides/%s/version/", guide.getProductIdentifier());
        Bundle params = new Bundle();
        new ServiceRequest(url, params, context, "GET", "version"+guide.getProductIdentifier(), handler);
    }
}
