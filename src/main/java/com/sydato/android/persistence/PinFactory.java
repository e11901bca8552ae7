/*
 * Turns guide locations, points of interest and events into lists of map pins. Event and POI
 * lookups read their link rows, then turn each linked location into either one Google Maps pin or
 * one interactive pin for each distinct map whose regions reference that location. A Google Maps
 * pin is native when Google Maps is available and web-based otherwise. When a location sits in no
 * region, a fallback reuses the first interactive pin already collected or, failing that, points
 * at the highest-ranked image map. All lookups go through DAOs taken from the one session given to
 * the constructor.
 */
package com.sydato.android.persistence;

import android.database.sqlite.SQLiteException;

import com.sydato.android.controller.Pin;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationDao;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.guide.GuidePoiLocation;
import com.sydato.android.guide.GuidePoiLocationDao;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.guide.GuideRegionDao;
import com.sydato.android.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PinFactory {
    private final GuideLocationDao locationDao;
    private final GuideRegionDao regionDao;
    private final GuidePoiLocationDao poiLocationDao;
    private final GuideEventLocationDao eventLocationDao;
    private final GuideMapDao mapDao;
    /**
     * Captured once at construction, so a factory keeps the same native-or-web choice for its
     * whole lifetime.
     */
    private final boolean hasGoogleMaps;

    public PinFactory(DaoSession session) {
        locationDao = session.getGuideLocationDao();
        regionDao = session.getGuideRegionDao();
        poiLocationDao = session.getGuidePoiLocationDao();
        eventLocationDao = session.getGuideEventLocationDao();
        mapDao = session.getGuideMapDao();
        hasGoogleMaps = Util.hasGoogleMaps();
    }

    /**
     * Rejects gmaps-type locations because they go through the link-row methods instead. A missing
     * location leaves location null, raises nothing and still goes through region lookup, so it
     * can yield a fallback pin.
     */
    public ArrayList<Pin> fromLocation(int id) {
        GuideLocation location = locationDao.load((long) id);
        // Calling equalsIgnoreCase on the literal keeps a null location type from throwing.
        if (location != null && "gmaps".equalsIgnoreCase(location.getLocationType())) {
            throw new RuntimeException("Use fromPoiLocation() or fromEventLocation() for gmaps location.");
        }
        ArrayList<Pin> pins = new ArrayList<Pin>();
        addPinsAtLocation(id, pins);
        return pins;
    }

    /**
     * Collects every link row for the event and delegates; an event with no rows yields an empty
     * list.
     */
    public ArrayList<Pin> fromEvent(int id) {
        List<GuideEventLocation> eventLocations = eventLocationDao.queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(id))
                .list();
        return fromEventLocations(eventLocations);
    }

    public ArrayList<Pin> fromPoi(int id) {
        List<GuidePoiLocation> poiLocations = poiLocationDao.queryBuilder()
                .where(GuidePoiLocationDao.Properties.PoiId.eq(id))
                .list();
        return fromPoiLocations(poiLocations);
    }

    /**
     * Pins come out in the order of the given link rows, and each row's pins are appended to the
     * one shared list.
     */
    public ArrayList<Pin> fromEventLocations(List<GuideEventLocation> eventLocations) {
        ArrayList<Pin> pins = new ArrayList<Pin>();
        for (GuideEventLocation eventLocation : eventLocations) {
            GuideLocation location = eventLocation.getLocation();
            if (location == null) {
                // Location failed to load or was null in the database; there's nothing to be done.
                continue;
            }
            // A gmaps location adds exactly one pin and skips region lookup through the continue
            // below.
            if (location.isGmaps()) {
                if (hasGoogleMaps) {
                    pins.add(new Pin.GmapEventPin((int) location.getId().longValue(), (int) eventLocation.getEventId().longValue()));
                }
                else {
                    pins.add(new Pin.GmapWebPin(location));
                }
                continue;
            }
            // Non-gmaps locations expand into region-based pins, with the fallback when they have
            // none.
            addPinsAtLocation((int) location.getId().longValue(), pins);
        }
        return pins;
    }

    public ArrayList<Pin> fromPoiLocations(List<GuidePoiLocation> poiLocations) {
        ArrayList<Pin> pins = new ArrayList<Pin>();
        for (GuidePoiLocation poiLocation : poiLocations) {
            GuideLocation location = poiLocation.getLocation();
            if (location == null) {
                // Location failed to load or was null in the database; there's nothing to be done.
                continue;
            }
            if (location.isGmaps()) {
                if (hasGoogleMaps) {
                    pins.add(new Pin.GmapPoiPin((int) location.getId().longValue(), (int) poiLocation.getPoiId().longValue()));
                }
                else {
                    pins.add(new Pin.GmapWebPin(location));
                }
                continue;
            }
            addPinsAtLocation((int) location.getId().longValue(), pins);
        }
        return pins;
    }

    /**
     * Example: a location in regions on maps 3, 3 and 7 adds two Interactive pins, for maps 3 and
     * 7, in set iteration order. A location in no region goes to the fallback instead.
     */
    private void addPinsAtLocation(int locationId, List<Pin> pins) {
        // The list is shared across locations, so comparing against this snapshot detects whether
        // this call added anything, not whether the list is empty.
        int prevSize = pins.size();
        for (int map : mapsWithLocation(locationId)) {
            pins.add(new Pin.Interactive(locationId, map));
        }
        // The fallback runs only when this location added no pins.
        if (prevSize == pins.size()) {
            addPinlessLocation(locationId, pins);
        }
    }

    /**
     * The HashSet collapses repeated map ids, so several regions on one map give one pin. Its
     * iteration order is not defined.
     */
    private Set<Integer> mapsWithLocation(int locationId) {
        Set<Integer> maps = new HashSet<Integer>();
        for (GuideRegion region : regionsWithLocation(locationId)) {
            maps.add(region.getMapId());
        }
        return maps;
    }

    /**
     * A SQLiteException is treated as no regions, so the caller takes the fallback path instead of
     * failing.
     */
    private List<GuideRegion> regionsWithLocation(int locationId) {
        List<GuideRegion> l;
        try {
            l = regionDao.queryBuilder()
                    .where(GuideRegionDao.Properties.LocationId.eq(locationId))
                    .list();
        }
        catch (SQLiteException e) {
            l = Collections.emptyList();
        }
        return l;
    }

    /**
     * Adds nothing when there is neither an earlier interactive pin nor an image map.
     */
    private void addPinlessLocation(int locationId, List<Pin> pins) {
        Pin pin = getPin(locationId, pins);
        if (pin != null) {
            pins.add(pin);
        }
    }

    /**
     * A reused pin keeps its own location and map ids, so the fallback adds another copy of an
     * earlier pin rather than a pin for locationId.
     */
    private Pin getPin(int locationId, List<Pin> pins) {
        Pin pin = getExisting(pins);
        if (pin == null) {
            pin = getDefaultFromGuide(locationId);
        }
        return pin;
    }

    /**
     * Returns the first Interactive pin in list order; Gmap pins are passed over.
     */
    private Pin getExisting(List<Pin> pins) {
        for (Pin pin : pins) {
            if (pin instanceof Pin.Interactive) {
                return pin;
            }
        }
        return null;
    }

    /**
     * Maps are read in ascending rank, so the image map with the lowest rank value wins. A map
     * type of "Image" matches in any letter case, and the method returns null when no map has that
     * type.
     */
    private Pin getDefaultFromGuide(int locationId) {
        List<GuideMap> guideMaps = mapDao.queryBuilder()
                .orderAsc(GuideMapDao.Properties.Rank)
                .list();
        for (GuideMap map : guideMaps) {
            if ("Image".equalsIgnoreCase(map.getMapType())) {
                return new Pin.Interactive(locationId, map.getId().intValue());
            }
        }
        return null;
    }
}
