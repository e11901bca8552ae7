/*
 * Hosts a replaceable child map fragment for one guide, chooses which map it shows, and relays
 * region selection, search results and sharing for it. When the view is created it picks a map
 * from the arguments or from the saved per-guide preference and sets it in the spinner. Selecting
 * from the spinner calls setMap, which builds a new MapFragment with any pending location and
 * swaps it in on a later main-thread pass. While the view exists, the fragment is on the EventBus
 * for search clicks and acts as the guide's MapViewer, and the instance is retained so its fields
 * survive view rebuilds.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.MapViewer;
import com.sydato.android.controller.MapViewerFactory;
import com.sydato.android.controller.PinDropper;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.LocationSectionData;
import com.sydato.android.model.MapParams;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.persistence.MapPreferences;
import com.sydato.android.ui.view.MapActivityView;
import com.sydato.android.ui.view.MapSpinner;
import com.sydato.android.util.LogUtil;

import de.greenrobot.event.EventBus;

public class MapContainerFragment extends GuideFragment implements MapFragment.MapFragmentListener {

    private static final String TAG = MapContainerFragment.class.getCanonicalName();


    private MapActivityView view;

    private MapFragment currentFragment;

    private GuideMapDao mapDao;

    private GuideMap currentMap;

    /**
     * -1 means no location; showLocation sets it, and setMap uses it and then resets it.
     */
    private int pendingLocationId = -1;

    private MapPreferences mapPreferences;

    private PinDropper pinDropper;

    public MapContainerFragment() {
        // A retained instance keeps currentMap across configuration changes, which is why
        // onCreateView checks currentMap before reading the arguments.
        setRetainInstance(true);
    }

    /**
     * EventBus delivers these on the main thread based on the method name. Each one closes search
     * and drops a pin for the clicked item.
     */
    public void onEventMainThread(EventSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinEvent(event.item.eventId, getActivity());
    }

    public void onEventMainThread(PoiSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinPoi(event.item.poiId, getActivity());
    }

    public void onEventMainThread(LocationSectionData.ItemClick event) {
        view.closeSearch();
        pinDropper.pinLocation(event.item.getLocationId(), getActivity());
    }

    @Override
    public void onRegionSelected(RegionSelection selection) {
        view.showSelection();
        view.setSelection(selection);
    }

    @Override
    public void onRegionSelectionChanged(RegionSelection selection) {
        view.setSelection(selection);
    }

    @Override
    public void onRegionUnselected() {
        view.showNoSelection();
    }

    @Override
    public void setRegionCount(int regionCount) {
        view.setRegionCount(regionCount);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The guard stops a second search item being added when the menu is built again. The share
        // item is only retitled and moved to the overflow when search is first added.
        if (menu.findItem(R.id.search_map) == null) {
            MenuItem item = menu.add(Menu.NONE, R.id.search_map, 100, R.string.SEARCH_MAP)
                                .setIcon(R.drawable.ic_map_search);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                shareItem.setTitle(R.string.SHARE_MAP);
                MenuItemCompat.setShowAsAction(shareItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the search item and otherwise whatever the parent returns.
        boolean result = true;
        if (item.getItemId() == R.id.search_map) {
            view.openSearch();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_map, container, false);

        mapDao = session.getGuideMapDao();

        pinDropper = new PinDropper(getGuide(), getActivity());

        view = new MapActivityView(contentView, getGuide(), (ActionBarActivity)getActivity());
        view.setListener(new MapActivityView.Listener() {
            @Override public void onMapSelected(GuideMap map) {
                setMap(map);
            }
        });

        mapPreferences = new MapPreferences(getGuide().getGuideId(), getActivity());

        // Arguments take priority on first creation; preferences are used when no map id came in
        // or when the view is rebuilt after a map was already chosen.
        if (currentMap != null || !setSelectionFromIntent(getArguments())) {
            setSelectionFromPreferences();
        }

        // Registered after the view and pinDropper exist because the event handlers use both;
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        startHandleMapView();

        return contentView;
    }

    @Override
    public void onDestroyView() {
        stopHandleMapView();
        // Clearing pinDropper before unregistering means no later event should reach a handler.
        pinDropper = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Returns true only when the child map had a selection to clear; otherwise the caller should
     * carry out its normal back handling.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (currentFragment != null && currentFragment.clearSelection()) {
            result = true;
            view.showNoSelection();
        }

        return result;
    }

    private boolean setSelectionFromPreferences() {
        long mapId = mapPreferences.getMapPreference();
        // -1 means no map was saved for this guide.
        if (mapId == -1) {
            return false;
        }

        showLocation(-1, mapId);
        return true;
    }

    private boolean setSelectionFromIntent(Bundle extras) {
        MapParams params = new MapParams(extras);
        long mapId = params.getMapId();

        if (mapId == -1) {
            return false;
        }

        showLocation(params.getLocationId(), mapId);
        return true;
    }

    private void showLocation(int locationId, long mapId) {
        if (mapId == -1) {
            return;
        }

        GuideMap map = mapDao.load(mapId);
        if (map == null) {
            return;
        }

        // If the same map is already showing and a location is given, the location is selected in
        // the existing child. Otherwise the location is stored and the spinner is set, and its
        // listener calls setMap. For example, on map 5, a request for (12, 5) selects 12 in place,
        // and (12, 7) stores 12 and switches to map 7.
        if (currentMap != null && currentMap.equals(map) && locationId != -1) {
            currentFragment.setSelectionFromLocationId(locationId);
        } else {
            pendingLocationId = locationId;
            view.setSpinnerItem(new MapSpinner.MapSpinnerItem(map));
        }
    }

    private void setMap(GuideMap map) {
        // The long map id is narrowed to int to build the params.
        MapParams params = new MapParams((int) map.getId().longValue(), getGuide().getGuideId());

        if (pendingLocationId != -1) {
            params.setLocationId(pendingLocationId);
        }

        if (currentFragment != null) {
            // Detaches the old child so its callbacks stop reaching this container.
            currentFragment.setListener(null);
        }

        currentFragment = new MapFragment();
        currentFragment.setArguments(params.toBundle());
        currentFragment.setListener(this);

        // The swap is posted instead of committed here. SwitchMap reads currentFragment when it
        // runs, so two quick setMap calls both commit the newest fragment.
        new Handler(Looper.getMainLooper()).post(new SwitchMap());

        currentMap = map;
        // The preference is saved right away, before the posted swap runs, and the pending
        // location is reset after being copied into the params.
        mapPreferences.saveMapPreference(currentMap.getId());
        pendingLocationId = -1;
    }

    private class SwitchMap implements Runnable {
        @Override public void run() {
            try {
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment)
                        .commit();
            } catch (IllegalStateException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    private void startHandleMapView() {
        // Registered under this guide's id, so map requests for the guide come here until
        // onDestroyView removes it.
        MapViewerFactory.setViewer(getGuide().getGuideId(), new ContainerMapViewer());
    }

    private void stopHandleMapView() {
        MapViewerFactory.removeViewer(getGuide().getGuideId());
    }

    private class ContainerMapViewer implements MapViewer {
        @Override public void viewMap(MapParams params, Context context) {
            // First updates this container's map, then starts the host activity class with the
            // params as extras. REORDER_TO_FRONT brings an existing instance forward instead of
            // stacking a new one.
            showLocation(params.getLocationId(), params.getMapId());

            Intent intent = new Intent(context, getActivity().getClass());
            params.setAsExtras(intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    @Override
    protected Sharer.Shareable getShareable() {
        return new MapShareable();
    }


    /**
     * Every text and the tracker event read currentMap, so sharing needs a map to have been
     * chosen.
     */
    private class MapShareable implements Sharer.Shareable {

        @Override
        public String getShareMessage() {
            return getString(R.string.SHARE_MESSAGE_CHOOSER, getString(R.string.MAP_TITLE));
        }

        @Override
        public String getTitle() {
            return getString(R.string.SHARE_MESSAGE_MAP_EMAIL_SUBJECT,
                    currentMap.getName(), getGuide().getName());
        }

        @Override
        public String getContent() {
            return getString(R.string.SHARE_MESSAGE_MAP_EMAIL, currentMap.getName(),
                    getGuide().getName(), makeShareUrl());
        }

        @Override
        public TrackerEvent getTrackerEvent() {
            return new TrackerEventBuilder().setEvent("SocialShare")
                    .addProperty("guide_id", getGuide().getGuideId())
                    .addProperty("content_type", "Map")
                    .addProperty("content_id", currentMap.getId())
                    .build();
        }

        private String makeShareUrl() {
            return String.format("http://%s/guide/%d/map/%d/", getString(R.string.app_host_http), getGuide().getGuideId(),
                    currentMap.getId());
        }
    }
}
