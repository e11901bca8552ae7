/*
 * Describes one spot that can be shown on a map, with a shared way to display it and to name the
 * place and the map. Interactive pins open an in-app map through MapViewerFactory, and the Google
 * Maps variants either start GoogleMapsActivity with a poi or event id or open a Google Maps web
 * URL. GmapPin-based pins report map id -1 and the fixed map name "Google Maps". The class is
 * Serializable, so every field a subclass adds must be serializable too.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sydato.android.app.activity.GoogleMapsActivity;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.model.MapParams;
import com.sydato.android.util.Util;

import java.io.Serializable;

public abstract class Pin implements Serializable {

    /**
     * Id of the GuideLocation the pin belongs to; Google Maps pins with no location pass -1.
     */
    protected final int locationId;

    /**
     * Prefers the in-app Google Maps screen for the venue. Without Google Maps it builds a web pin
     * from the venue's coordinates, and it returns null when there is neither Google Maps nor a
     * venue.
     */
    public static Pin getVenuePin(GuideVenue guideVenue) {
        if (Util.hasGoogleMaps()) {
            return new GmapVenuePin();
        } else if (guideVenue != null) {
            return new GmapWebPin(guideVenue);
        }
        return null;
    }

    public static class Interactive extends Pin {

        private final int mapId;

        public Interactive(int locationId, int mapId) {
            super(locationId);
            this.mapId = mapId;
        }

        public void drop(long guideId, Context context) {
            // The guide id is narrowed to int for MapParams and for MapViewerFactory.getViewer.
            MapParams params = new MapParams(mapId, (int) guideId)
                .setLocationId(locationId);

            MapViewerFactory.getViewer((int) guideId).viewMap(params, context);
        }

        public String getLocationName(DaoSession daoSession) {
            // Loads the location row by locationId and reads its name; the row is expected to
            // exist.
            return daoSession.getGuideLocationDao().load((long) locationId).getName();
        }

        public String getMapName(DaoSession daoSession) {
            return daoSession.getGuideMapDao()
                    .load((long) mapId)
                    .getName();
        }

        public int getMapId() {
            return mapId;
        }
    }

    private static abstract class GmapPin extends Pin {

        public String getMapName(DaoSession daoSession) {
            return "Google Maps";
        }

        public int getMapId() {
            return -1;
        }

        protected GmapPin(int locationId) {
            super(locationId);
        }


    }

    public static class GmapWebPin extends GmapPin {

        private final float lat;
        private final float lon;
        private final String locationName;

        public GmapWebPin(GuideLocation guideLocation) {
            // The location's Long id is narrowed to int to become the pin's locationId.
            super((int) guideLocation.getId().longValue());
            lat = guideLocation.getLatitude();
            lon = guideLocation.getLongitude();
            locationName = guideLocation.getName();
        }

        public GmapWebPin(GuideVenue guideVenue) {
            super(-1);
            lat = guideVenue.getLatitude();
            lon = guideVenue.getLongitude();
            locationName = guideVenue.getName();
        }

        public void drop(long guideId, Context context) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // Util.getGmapsUrl builds the web URL from the name and coordinates, and ACTION_VIEW
            // lets the system pick the app that opens it.
            intent.setData(Uri.parse(Util.getGmapsUrl(locationName, lat, lon)));

            context.startActivity(intent);
        }

        public String getLocationName(DaoSession daoSession) {
            return locationName;
        }
    }

    private static class GmapVenuePin extends GmapPoiPin {

        public GmapVenuePin() {
            // Uses the non-numeric id "geninfo" under the "poi" key, so getLocationName must be
            // overridden rather than loading a poi row.
            super(-1, "geninfo");
        }

        public String getLocationName(DaoSession daoSession) {
            // Takes the name of the first venue row; at least one venue must be stored, or get(0)
            // throws.
            return daoSession.getGuideVenueDao().loadAll().get(0).getName();
        }
    }

    public static class GmapPoiPin extends GmapAppPin {

        /**
         * Extra key under which GoogleMapsActivity receives the id; GmapEventPin uses "event"
         * instead.
         */
        protected String getIdKey() {
            return "poi";
        }

        public GmapPoiPin(int locationId, int id) {
            super(locationId, String.valueOf(id));
        }

        private GmapPoiPin(int locationId, String poiId) {
            super(locationId, poiId);
        }

        public String getLocationName(DaoSession daoSession) {
            // Parses the stored string id back to a Long for the dao lookup, so this works only
            // for numeric ids.
            return daoSession.getGuidePoiDao()
                    .load(Long.valueOf(id))
                    .getName();
        }
    }

    public static class GmapEventPin extends GmapAppPin {

        protected String getIdKey() {
            return "event";
        }

        public GmapEventPin(int locationId, int id) {
            super(locationId, String.valueOf(id));
        }

        public String getLocationName(DaoSession daoSession) {
            return daoSession.getGuideEventDao()
                    .load(Long.valueOf(id))
                    .getName();
        }
    }

    /**
     * Stores the id as a String so both numeric ids and "geninfo" fit; subclasses pick the extra
     * key it is sent under.
     */
    private static abstract class GmapAppPin extends GmapPin {

        protected final String id;

        protected abstract String getIdKey();

        public void drop(long guideId, Context context) {
            // The guide id is sent as a String extra, and the id under the key from getIdKey.
            final Intent intent = new Intent(context, GoogleMapsActivity.class)
                    .putExtra(getIdKey(), id)
                    .putExtra("guideId", String.valueOf(guideId));

            context.startActivity(intent);
        }

        protected GmapAppPin(int locationId, String id) {
            super(locationId);
            this.id = id;
        }


    }

    protected Pin(int locationId) {
        this.locationId = locationId;
    }

    public abstract void drop(long guideId, Context context);

    public abstract String getLocationName(DaoSession daoSession);

    public abstract String getMapName(DaoSession daoSession);

    public abstract int getMapId();

}
