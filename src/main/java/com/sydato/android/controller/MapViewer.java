package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.model.MapParams;

/**
 * Shows a map of a guide, with the location in the params selected when one is set.
 */
public interface MapViewer {
    /**
     * context is what the viewer starts a screen from, if it needs one.
     */
    void viewMap(MapParams params, Context context);
}
