package com.sydato.android.controller.urilauncher;

import com.sydato.android.app.activity.GoogleMapsActivity;

/**
 * Shows the guide's places in the in-app Google Maps screen.
 */
public class GmapsFactoryGoogle extends NewIntentFactory {
    /**
     * Every intent from this factory opens GoogleMapsActivity.
     */
    public GmapsFactoryGoogle() {
        super(GoogleMapsActivity.class);
    }
}
