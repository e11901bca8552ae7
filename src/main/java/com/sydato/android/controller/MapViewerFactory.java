package com.sydato.android.controller;

import android.util.SparseArray;

/**
 * The map viewer of each guide: the one a shown map screen registered, else one that opens
 * MapActivity.
 */
public class MapViewerFactory {

    /**
     * Keyed by guide id, one viewer per guide; a later setViewer replaces the earlier one.
     */
    private static final SparseArray<MapViewer> VIEWERS = new SparseArray<>();

    public static void setViewer(int guideId, MapViewer viewer) {
        VIEWERS.put(guideId, viewer);
    }

    public static void removeViewer(int guideId) {
        VIEWERS.remove(guideId);
    }

    public static MapViewer getViewer(int guideId) {
        MapViewer viewer = VIEWERS.get(guideId);
        // A new default viewer when none is registered, so callers never get null.
        return viewer != null ? viewer : new DefaultMapViewer();
    }
}
