/*
 * Carries the arguments for opening a map: the map id, the guide bundle's root path and an
 * optional location id, on top of what GuideParams stores. It can be built from ids, with the root
 * path looked up among downloaded guides. It can also be read back from a Bundle written by
 * toBundle.
 */
package com.sydato.android.model;

import android.os.Bundle;

import com.sydato.android.util.GuideSet;
import com.sydato.android.util.Util;

public class MapParams extends GuideParams {

    private static final String PARAM_MAP_ID = "id";
    private static final String PARAM_DB_PATH = "DB_PATH";
    private static final String PARAM_LOCATION_ID = "LOCATION_ID";

    /**
     * -1 marks "not set" for both ids, and hasLocationId tests that value.
     */
    private int mapId = -1;
    private String rootPath;
    private int locationId = -1;

    public MapParams(int mapId, int guideId) {
        super(guideId);
        this.mapId = mapId;
        // The guide must be found by getDownloadedWithId, because the root path comes from its
        // bundle.
        this.rootPath = GuideSet.get().getDownloadedWithId(guideId).getBundle().getRootPath();
    }

    public MapParams(Bundle arguments) {
        super(arguments);

        // Keys missing from the Bundle leave the defaults, which are -1 for the ids and null for
        // rootPath.
        if (arguments.containsKey(PARAM_MAP_ID)) {
            this.mapId = Util.getInt(PARAM_MAP_ID, arguments);
        }

        if (arguments.containsKey(PARAM_DB_PATH)) {
            this.rootPath = Util.getString(PARAM_DB_PATH, arguments);
        }

        if(arguments.containsKey(PARAM_LOCATION_ID)) {
            this.locationId = Util.getInt(PARAM_LOCATION_ID, arguments);
        }
    }

    /**
     * Returns this so that calls can be chained.
     */
    public MapParams setLocationId(int locationId) {
        this.locationId = locationId;
        return this;
    }

    public int getMapId() {
        return this.mapId;
    }

    public String getRootPath() {
        return this.rootPath;
    }

    public int getLocationId() {
        return locationId;
    }

    public boolean hasLocationId() {
        return locationId != -1;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = super.toBundle();
        // All three keys are always written, including -1 values, so a round trip through the
        // Bundle keeps "not set" as -1.
        bundle.putInt(PARAM_MAP_ID, mapId);
        bundle.putString(PARAM_DB_PATH, rootPath);
        bundle.putInt(PARAM_LOCATION_ID, locationId);
        return bundle;
    }
}
