/*
 * Shows the guide's map through GoogleMapsFragmentView, which receives the arguments and the saved
 * state. The fragment forwards to the map view each lifecycle call it needs: resume, pause, save,
 * low memory and destroy. An optional search item, added only when the view's search flag allows
 * it, puts a GoogleMapSearchView into the action bar. Results tapped in that search arrive as
 * EventBus events, which are heard from onCreateView to onDestroyView; each one closes the search
 * and shows the tapped item's marker.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.ui.view.BaseMapSearchView;
import com.sydato.android.ui.view.GoogleMapSearchView;
import com.sydato.android.ui.view.GoogleMapsFragmentView;

import de.greenrobot.event.EventBus;

/**
 * The guide's POIs and events named in the arguments as markers on Google Maps, with a search
 * that shows the chosen one's markers instead.
 */
public class GoogleMapsFragment extends GuideFragment {

    /**
     * Replaced on each onCreateView; the lifecycle forwards below reach the map through it.
     */
    private GoogleMapsFragmentView view;
    /**
     * Null until the search item is first chosen; each later choice inflates a fresh one.
     */
    private GoogleMapSearchView searchView;

    /**
     * EventBus delivers onEventMainThread methods on the main thread, one method per posted event
     * type.
     */
    public void onEventMainThread(PoiSectionData.ItemClick event) {
        searchView.close();
        // Passes type 2, the number PoiFragment passes for a point of interest, together with the
        // poi id of the tapped item.
        view.displayMarkerDelayed(2, event.item.poiId);
    }

    public void onEventMainThread(EventSectionData.ItemClick event) {
        searchView.close();
        // Passes type 1, the number EventFragment passes for an event, together with the event id
        // of the tapped item.
        view.displayMarkerDelayed(1, event.item.eventId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_google_maps, container, false);
        view = new GoogleMapsFragmentView(getActivity(), contentView, getGuide(), getArguments(), savedInstanceState);
        // Search result clicks reach only a live view.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // No search item is added when the view's search flag is off; the lookup stops a second
        // copy when the menu is created again.
        if (view.getSearchFlag() && menu.findItem(R.id.search_map) == null) {
            MenuItem item = menu.add(Menu.NONE, R.id.search_map, 100, R.string.SEARCH_MAP)
                    .setIcon(R.drawable.ic_map_search);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.search_map) {
            return super.onOptionsItemSelected(item);
        }
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // The custom view is replaced on each open, so every search starts from a new
        // GoogleMapSearchView bound to the guide and its database.
        actionBar.setCustomView(R.layout.view_google_map_search);
        searchView = (GoogleMapSearchView) actionBar.getCustomView();
        searchView.setGuide(getGuide());
        searchView.setDatabase(getGuide().getDatabase(getActivity()));
        searchView.setListener(new BaseMapSearchView.Listener() {
            @Override public void onOpen() {}

            @Override public void onClose() {
                // Closing only hides the custom view; it stays set in the action bar until the
                // next open replaces it.
                actionBar.setDisplayShowCustomEnabled(false);
            }
        });
        // Shown before open so that the search view is already visible when it opens.
        actionBar.setDisplayShowCustomEnabled(true);
        searchView.open();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        view.getMapView().onResume();
    }

    @Override
    public void onPause() {
        view.getMapView().onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle the fragment saves, and the constructor
        // receives it back as savedInstanceState.
        view.getMapView().onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        view.getMapView().onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the map is destroyed, so no search event reaches a destroyed map
        // view.
        EventBus.getDefault().unregister(this);
        view.getMapView().onDestroy();
        super.onDestroyView();
    }
}
