package com.sydato.android.controller.urilauncher;

import com.sydato.android.app.activity.MapActivity;

/**
 * Intent factory that opens a guide's map, its id taken from the URI, in the map activity.
 */
public class MapIntentFactory extends NewIntentFactory {
    /**
     * Every intent from this factory opens MapActivity.
     */
    public MapIntentFactory() {
        super(MapActivity.class);
    }
}
