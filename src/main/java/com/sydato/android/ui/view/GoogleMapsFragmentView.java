/*
 * Shows guide points of interest and events as markers on a Google MapView and opens their detail
 * screens on info-window clicks. The constructor reads flags from the argument bundle and requests
 * the map; onMapReady configures it and starts LoadMarkers, which queries the guide's database off
 * the main thread for the IDs named in the arguments and hands the result to displayMarkers. Every
 * added marker is recorded in markerHashMap so a later click can find its type and object ID.
 * displayMaker and displayMarkerDelayed let the host swap in the markers of one object, and
 * moveToMarker drives the camera for single markers and the home location.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sydato.android.app.activity.guide.details.Details;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.app.activity.guide.details.session.EventActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiCategoryLookup;
import com.sydato.android.guide.GuidePoiCategoryLookupDao;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.guide.GuideScheduleTrackLookup;
import com.sydato.android.guide.GuideScheduleTrackLookupDao;
import com.sydato.android.model.Location;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GoogleMapsUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleMapsFragmentView implements GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    private static final int DEFAULT_ZOOMED_OUT_LEVEL = 10;
    public static final String GMAPS_MAP_REF = "gmaps";

    /**
     * Holds what a marker needs to be drawn and opened later: type is the Details type, where
     * onInfoWindowClick treats 2 as a POI and 1 as an event, and objectId is that record's ID.
     */
    class MarkerMetaData {
        private final int type;
        private final long objectId;
        private final String name;
        private final double latitude;
        private final double longitude;

        MarkerMetaData(int type, long objectId, String name, double latitude, double longitude) {
            this.type = type;
            this.objectId = objectId;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Filled by displayMarkers and createHomeMarker; onInfoWindowClick looks clicked markers up
     * here, and displayMaker walks its keys to remove markers from the map.
     */
    Map<Marker, MarkerMetaData> markerHashMap =  new HashMap<>();
    private boolean hideButtons = false;
    private boolean locationFlag = true;
    private boolean searchFlag = true;
    private com.google.android.gms.maps.MapView mapView;
    private ImageButton mapsHomeButton;
    private GoogleMap map;
    private int mapType = GoogleMap.MAP_TYPE_NORMAL;
    private Marker homeMarker;
    private Marker currentMarker;
    private ProgressBar loading;
    /**
     * Zoom used when focusing a single marker.
     */
    private int defaultZoom;
    /**
     * Cleared by the first moveToMarker call so only that call jumps to the zoomed-out level
     * before animating.
     */
    private boolean isFirstCameraAnimation = true;
    private Context context;
    private Bundle arguments;
    private Guide guide;
    private View errorView;
    private Button updateButton;

    /**
     * readExtras runs first so the flags are in place before onMapReady reads them, and
     * mapView.onCreate must run before getMapAsync. The remaining MapView lifecycle calls have to
     * be forwarded by the host through getMapView.
     */
    public GoogleMapsFragmentView(Context context, View view, Guide aGuide, Bundle args, Bundle savedInstanceState) {
        this.context = context;
        this.guide = aGuide;
        arguments = args;
        readExtras();

        mapView = (com.google.android.gms.maps.MapView) view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        mapsHomeButton = (ImageButton) view.findViewById(R.id.mapsHomeButton);
        mapView.getMapAsync(this);
        errorView = view.findViewById(R.id.errorView);
        updateButton = (Button) view.findViewById(R.id.updateButton);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map shows the update prompt instead and hides the home button, since there is no
        // map to move.
        map = googleMap;
        if (map == null) {
            showUpdateGoogleMapsError();
            mapsHomeButton.setVisibility(View.GONE);
        } else {
            if (hideButtons) {
                mapsHomeButton.setVisibility(View.GONE);
            } else {
                // The home marker is created on the first click and reused afterwards.
                mapsHomeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeMarker == null) {
                            createHomeMarker();
                        }
                        moveToMarker(homeMarker);
                    }
                });
            }
            // The my-location layer is shown only when location is allowed and simple mode is off.
            if (locationFlag && !hideButtons) {
                map.getUiSettings().setMyLocationButtonEnabled(true);
                map.setMyLocationEnabled(true);
            }
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(true);
            MapsInitializer.initialize(context);
            setMapType(arguments);
            addMarkersAndFocus();
        }
    }

    /**
     * Reveals the error view and points its button at the Play Store listing for Google Maps.
     */
    private void showUpdateGoogleMapsError() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleMapsUtil.launchGoogleMapsInPlayStore(updateButton.getContext());
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Each flag arrives as a string and is true only when exactly "1"; an absent key keeps the
     * field default (search and location on, buttons shown). The zoom comes from the guide
     * summary's location, where 0 is replaced by 15.
     */
    private void readExtras() {
        if (arguments != null) {
            if (arguments.containsKey("searchflg")) {
                searchFlag = arguments.getString("searchflg").equals("1");
            }

            if (arguments.containsKey("locflg")) {
                locationFlag = arguments.getString("locflg").equals("1");
            }

            if (arguments.containsKey("simpleflg")) {
                hideButtons = arguments.getString("simpleflg").equals("1");
            }
            defaultZoom = guide.getSummary().location.zoom;

            if (defaultZoom == 0) {
                defaultZoom = 15;
            }
        }
    }

    /**
     * "k" and "h" give hybrid, while "m", an empty value or any other code give normal. Without
     * the key the current mapType is applied unchanged.
     */
    private void setMapType(Bundle extras) {
        if (extras.containsKey("terrain")) {
            String type = extras.getString("terrain");
            if (TextUtils.isEmpty(type)) {
                mapType = GoogleMap.MAP_TYPE_NORMAL;
            } else if (type.equals("m")) {
                mapType = GoogleMap.MAP_TYPE_NORMAL;
            } else if (type.equals("k")) {
                mapType = GoogleMap.MAP_TYPE_HYBRID;
            } else if (type.equals("h")) {
                mapType = GoogleMap.MAP_TYPE_HYBRID;
            } else {
                mapType = GoogleMap.MAP_TYPE_NORMAL;
            }
        }
        map.setMapType(mapType);
    }

    public boolean getSearchFlag() {
        return searchFlag;
    }

    public boolean getHideButtonsFlag() {
        return hideButtons;
    }

    public com.google.android.gms.maps.MapView getMapView() {
        return mapView;
    }

    public Marker getCurrentMarker() {
        return currentMarker;
    }

    private void addMarkersAndFocus() {
        new LoadMarkers().execute();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the default marker behaviour, so the map still centres on the
        // marker and opens its info window.
        currentMarker = marker;
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Markers missing from markerHashMap and types other than 1 and 2 do nothing.
        MarkerMetaData markerMetaData = markerHashMap.get(marker);

        if (markerMetaData != null) {
            // Launch details only for POIs and Sessions
            if (markerMetaData.type == 2) {
                Intent poiIntent = PoiActivity.getIntent(context, guide.getGuideId(), markerMetaData.objectId, null);
                context.startActivity(poiIntent);
            } else if (markerMetaData.type == 1) {
                Intent eventIntent = EventActivity.getIntent(context.getApplicationContext(), guide.getGuideId(), markerMetaData.objectId);
                context.startActivity(eventIntent);
            }
        }
    }

    /**
     * "poicreate" is a comma-separated list of POI IDs, "poi" adds one more, and "catcreate" adds
     * every POI linked to the listed categories. For example poicreate "3,7", poi "9" and a
     * category holding POIs 7 and 12 give IDs 3, 7, 9, 7, 12, so POI 7 is drawn twice. A "poi" of
     * "geninfo", in any case, returns an empty list and drops the poicreate IDs too. A non-numeric
     * ID makes Long.valueOf throw, which is not caught here.
     */
    private List<MarkerMetaData> getPoiMarkers() {
        List<String> poiIds;

        if (arguments.containsKey("poicreate")) {
            poiIds = new ArrayList<>(Arrays.asList(arguments.getString("poicreate").split(",")));
        } else {
            poiIds = new ArrayList<>();
        }

        if (arguments.containsKey("poi")){
            String poiId = arguments.getString("poi");
            if ("geninfo".equalsIgnoreCase(poiId)) {
                return new ArrayList<>();
            }
            poiIds.add(arguments.getString("poi"));
        }

        DaoSession daoSession = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId()));

        if (arguments.containsKey("catcreate")) {
            List<String> categoryIds = Arrays.asList(arguments.getString("catcreate").split(",")) ;
            // The set only removes repeats among the category matches, such as a POI in two listed
            // categories.
            Set<String> poiIdSet = new HashSet<>();

            GuidePoiCategoryLookupDao lookupDao = daoSession.getGuidePoiCategoryLookupDao();
            List<GuidePoiCategoryLookup> poisInCategory = lookupDao.queryBuilder().where(GuidePoiCategoryLookupDao.Properties.PoiCategoryId.in(categoryIds)).list();
            for (GuidePoiCategoryLookup lookup : poisInCategory) {
                poiIdSet.add(String.valueOf(lookup.getPoiId()));
            }
            poiIds.addAll(poiIdSet);
        }

        GuidePoiDao poiDao = daoSession.getGuidePoiDao();
        GuideLocationDao locationDao= daoSession.getGuideLocationDao();

        List<MarkerMetaData> markerMetaDataList = new ArrayList<>();
        // Each POI may yield several markers, one per linked location on the Google map; IDs with
        // no stored POI are skipped.
        for (String poiId : poiIds) {
            GuidePoi poi = poiDao.load(Long.valueOf(poiId));
            if (poi != null) {
                List<MarkerMetaData> moreMetaData = createMarkerMetaDataFromDetails(poi, locationDao);
                if (!moreMetaData.isEmpty()) {
                    markerMetaDataList.addAll(moreMetaData);
                }
            }
        }
        return markerMetaDataList;
    }

    /**
     * Same scheme for events: "eventcreate" lists IDs, "event" adds one, and "trackcreate" adds
     * the events whose lookup row has one of the listed ScheduleId values. There is no "geninfo"
     * case here.
     */
    private List<MarkerMetaData> getEventMarkers() {
        List<String> eventIds;

        if (arguments.containsKey("eventcreate")) {
            eventIds = new ArrayList<>(Arrays.asList(arguments.getString("eventcreate").split(",")));
        } else {
            eventIds = new ArrayList<>();
        }

        if (arguments.containsKey("event")){
            eventIds.add(arguments.getString("event"));
        }

        DaoSession daoSession = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId()));

        if (arguments.containsKey("trackcreate")) {
            List<String> trackIds = Arrays.asList(arguments.getString("trackcreate").split(",")) ;
            Set<String> poiIdSet = new HashSet<>();

            GuideScheduleTrackLookupDao lookupDao = daoSession.getGuideScheduleTrackLookupDao();
            List<GuideScheduleTrackLookup> eventsInTrack = lookupDao.queryBuilder().where(GuideScheduleTrackLookupDao.Properties.ScheduleId.in(trackIds)).list();
            for (GuideScheduleTrackLookup lookup : eventsInTrack) {
                poiIdSet.add(String.valueOf(lookup.getEventId()));
            }
            eventIds.addAll(poiIdSet);
        }

        GuideEventDao eventDao = daoSession.getGuideEventDao();
        GuideLocationDao locationDao= daoSession.getGuideLocationDao();

        List<MarkerMetaData> markerMetaDataList = new ArrayList<>();
        for (String eventId : eventIds) {
            GuideEvent event = eventDao.load(Long.valueOf(eventId));
            if (event != null) {
                List<MarkerMetaData> moreMetaData = createMarkerMetaDataFromDetails(event, locationDao);
                if (!moreMetaData.isEmpty()) {
                    markerMetaDataList.addAll(moreMetaData);
                }
            }
        }
        return markerMetaDataList;
    }

    /**
     * Type 2 loads a POI and type 1 an event. When nothing can be drawn for that object the
     * existing markers stay; otherwise every marker in markerHashMap is taken off the map before
     * the new ones are drawn. Needs the map to be ready.
     */
    public void displayMaker(int type, int objectId){
        List<MarkerMetaData> markerMetaDataList = getMarkerMetaDataList(type, objectId);
        if (markerMetaDataList != null && !markerMetaDataList.isEmpty()) {

            if(!markerHashMap.isEmpty()) {
                for(Marker marker: markerHashMap.keySet()) {
                    marker.remove();
                }
            }
            displayMarkers(markerMetaDataList);
        }
    }

    public void displayMarkerDelayed(final int type, final int objectId){
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayMaker(type, objectId);
            }
        }, 500);
    }

    /**
     * Returns null for a type other than 1 or 2 or a missing record, and an empty list when the
     * record has no Google map location; displayMaker treats both as nothing to draw.
     */
    private List<MarkerMetaData> getMarkerMetaDataList(int type, int objectId) {
        DaoSession daoSession = Persistence.GUIDE_SESSION.get(Long.valueOf(guide.getGuideId()));
        GuideLocationDao locationDao= daoSession.getGuideLocationDao();
        if(type ==  2) {
            GuidePoiDao poiDao = daoSession.getGuidePoiDao();
            GuidePoi poi = poiDao.load((long)objectId);
            if(poi != null) {
                return createMarkerMetaDataFromDetails(poi, locationDao);
            }
        } else if (type == 1) {
            GuideEventDao eventDao = daoSession.getGuideEventDao();
            GuideEvent event = eventDao.load((long)objectId);
            if(event != null) {
                return createMarkerMetaDataFromDetails(event, locationDao);
            }
        }
        return null;
    }

    /**
     * IDs are separated by "|", escaped because split takes a regular expression. For "12|x|40"
     * this returns 12 and 40; "x" is reported to Crashlytics with the object's ID and type set as
     * keys, and the loop goes on. A null or empty string gives an empty list.
     */
    private List<Long> parseLocationIdsFromDetails(Details details) {

        List<Long> idList = new ArrayList<>();

        String ids = details.getLocationString();

        if (!TextUtils.isEmpty(ids)) {
            String[] idArray = ids.split("\\|");

            for (String idString : idArray) {
                try {
                    idList.add(Long.valueOf(idString));
                } catch (NumberFormatException e) {
                    CrashlyticsUtil.setKeyObjectIdAndType(details.getId(), details.getType());
                    Crashlytics.logException(e);
                }
            }
        }

        return idList;
    }

    /**
     * One entry per location ID that loads and whose map reference is "gmaps", copying the
     * object's type, ID and name with that location's coordinates.
     */
    private List<MarkerMetaData> createMarkerMetaDataFromDetails(Details details, GuideLocationDao locationDao) {

        List<MarkerMetaData> metaDataList = new ArrayList<>();

        for (Long locationId : parseLocationIdsFromDetails(details)) {
            GuideLocation location = locationDao.load(locationId);
            if (location != null && GMAPS_MAP_REF.equals(location.getMapRef())) {
                metaDataList.add(new MarkerMetaData(details.getType(), details.getId(), details.getName(), location.getLatitude(), location.getLongitude()));
            }
        }
        return metaDataList;
    }


    /**
     * The constructor runs on the thread that creates the task, the main thread via onMapReady, so
     * it can show the progress bar. Database reads happen in doInBackground, and markers are added
     * in onPostExecute back on the main thread, where the map must be changed.
     */
    private class LoadMarkers extends AsyncTask<Void, Void, List<MarkerMetaData>> {

        public LoadMarkers() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<MarkerMetaData> doInBackground(Void... params) {
            List<MarkerMetaData> markers = getPoiMarkers();
            // getPoiMarkers always returns a fresh ArrayList, even for "geninfo", so appending to
            // it works.
            markers.addAll(getEventMarkers());
            return markers;
        }

        @Override
        protected void onPostExecute(List<MarkerMetaData> markerMetaDataList) {
            super.onPostExecute(markerMetaDataList);
            displayMarkers(markerMetaDataList);
        }
    }

    /**
     * Picks the camera move by count: one entry flies to its marker, several fit the bounds, none
     * falls back to the home marker.
     */
    private void displayMarkers(List<MarkerMetaData> markerMetaDataList) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        Marker lastMarker = null;
        for (MarkerMetaData markerMetaData : markerMetaDataList) {
            LatLng latLng = new LatLng(markerMetaData.latitude, markerMetaData.longitude);
            boundsBuilder.include(latLng);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(markerMetaData.name);

            lastMarker = map.addMarker(markerOptions);
            markerHashMap.put(lastMarker, markerMetaData);
        }

        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);

        loading.setVisibility(View.GONE);

        if (markerMetaDataList.size() > 0) {

            // With exactly one entry, lastMarker is that entry's marker and cannot be null.
            if (markerMetaDataList.size() == 1) {
                moveToMarker(lastMarker);
            } else {
                final LatLngBounds bounds = boundsBuilder.build();

                // Move the camera to the bounds center, then animate to fit the bounds
                CameraUpdate focus = CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), DEFAULT_ZOOMED_OUT_LEVEL);
                // For markers at (0, 0) and (2, 2) this jump goes to (1, 1) at zoom 10.
                map.moveCamera(focus);
                // The 100 pixel padding keeps edge markers away from the view border.
                focus = CameraUpdateFactory.newLatLngBounds(bounds, 100);
                map.animateCamera(focus);
            }

        } else {
            createHomeMarker();
            moveToMarker(homeMarker);
        }
    }

    /**
     * Its metadata uses type 2 and ID -1. Each call adds another marker and replaces the
     * homeMarker reference.
     */
    private void createHomeMarker() {
        Location location =  guide.getSummary().location;

        MarkerMetaData homeMarkerMetaData = new MarkerMetaData(2, -1,
                location.name, location.latitude, location.longitude);

        MarkerOptions homeMarkerOptions = new MarkerOptions()
                .position(new LatLng(location.latitude, location.longitude))
                .title(location.name)
                .snippet(location.formattedAddress());

        homeMarker = map.addMarker(homeMarkerOptions);
        markerHashMap.put(homeMarker, homeMarkerMetaData);
    }

    /**
     * The first call jumps to zoom 10 at the marker so the animation to defaultZoom starts zoomed
     * out; later calls animate from wherever the camera is. The info window opens only when the
     * animation finishes, not when it is cancelled, for example by a user gesture.
     */
    private void moveToMarker(final Marker marker) {
        if (marker != null) {
            currentMarker = marker;
            // Jump to a zoomed-out view before the first animation
            if(isFirstCameraAnimation) {
                CameraUpdate moveCameraBeforeAnimation = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), DEFAULT_ZOOMED_OUT_LEVEL);
                map.moveCamera(moveCameraBeforeAnimation);
                isFirstCameraAnimation = false;
            }
            CameraUpdate homeCamera = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), defaultZoom);

            map.animateCamera(homeCamera, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (marker != null) {
                        marker.showInfoWindow();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

}
