package com.sydato.android.controller.urilauncher;

import com.sydato.android.util.Util;

public class GmapsFactory
{
    /**
     *
     * Return an IntentFactory that will launch Google Maps natively if Google Maps is available with
     * the Google Play Services.  Otherwise, the returned IntentFactory will launch Google Maps in
     * WebView.
     */
    public static ModuleIntentFactory get() {

        // Decided on each call, so availability of native maps is checked again every time.
        return Util.hasGoogleMaps() ? new GmapsFactoryGoogle() : new GmapsFactoryWeb();
    }
}
