package com.sydato.android.controller;

import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.controller.urilauncher.NewIntentFactory;

/**
 * Intent factory that opens points of interest in the POI activity.
 */
public class PoiIntentFactory extends NewIntentFactory {
    public PoiIntentFactory() {
        super(PoiActivity.class);
    }
}
