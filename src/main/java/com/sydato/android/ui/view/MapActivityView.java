/*
 * Connects the map screen's views to guide data: it fills a spinner with the guide's maps in rank
 * order, wraps the selection bar and prepares a search view held in the action bar as a custom
 * view. Spinner picks go to the registered Listener, and taps on the selection bar open that
 * selection for this guide. The search view is shown by enabling the custom view in openSearch and
 * hidden again from its close callback. The guide database session is taken once in the
 * constructor and used for the map query.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.sydato.android.app.widget.spinner.IcsSpinner;
import com.sydato.android.appcore.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

import java.util.List;

/**
 * Backs the view hierarchy of the map activity: the map spinner, the
 * selection bar and the search view in the action bar.
 */
public class MapActivityView {

    private final DaoSession session;

    private final Context context;
    private final ActionBarActivity activity;

    private ActionBar actionBar;

    public void setSpinnerItem(MapSpinner.MapSpinnerItem item) { mapSpinner.setSelectedItem(item); }

    public void showNoSelection() { selectionView.showNoSelection(); }
    public void showSelection() { selectionView.show(); }
    public void hideSelection() { selectionView.hide(); }

    public void setRegionCount(int count) {
        selectionView.setRegionCount(count);

        // A positive count shows the bar in its nothing-selected state; zero or a negative count
        // hides it.
        if(count > 0) {
            showNoSelection();
        } else {
            hideSelection();
        }
    }

    public void setSelection(RegionSelection selection) { selectionView.setSelection(selection); }

    public void openSearch() {
        // The custom view and search view are rebuilt on every open, and initSearchView leaves the
        // custom view disabled, so the next line has to turn it on.
        initSearchViewAndBar();
        actionBar.setDisplayShowCustomEnabled(true);
        searchView.open();
    }

    /**
     * Returns true only when an open search was closed; with nothing open it does nothing and
     * returns false.
     */
    public boolean closeSearch() {
        if(!searchView.isOpen()) {
            return false;
        }

        searchView.close();
        return true;
    }

    public void setListener(Listener listener) { this.listener = listener; }

    // internal

    private final GuideMapDao mapDao;
    private final MapSpinner mapSpinner;
    private final SelectionView selectionView;

    private final Guide guide;
    private final int guideId;

    private MapSearchView searchView;

    private Listener listener;

    // listeners

    private final BaseMapSearchView.Listener searchListener = new BaseMapSearchView.Listener() {

        @Override
        public void onOpen() {
            // nothing
        }

        @Override
        public void onClose() {
            // Hiding the custom view is the only reaction to a close; openSearch turns it back on.
            actionBar.setDisplayShowCustomEnabled(false);
        }


    };

    private final SelectionView.Listener selectionListener = new SelectionView.Listener() {

        @Override
        public void onClick(RegionSelection selection) {
            // Uses the guide id taken at construction, so the selection opens within the guide
            // this view was built for.
            selection.open(guideId, context);
        }

    };

    private final HeaderSpinner.Listener<MapSpinner.MapSpinnerItem> spinnerListener = new HeaderSpinner.Listener<MapSpinner.MapSpinnerItem>() {

        @Override
        public void onItemClicked(MapSpinner.MapSpinnerItem item) {
            // Spinner clicks before setListener is called are dropped, not queued.
            if (hasListener()) {
                listener.onMapSelected(item.getMap());
            }
        }

    };

    public interface Listener {
        void onMapSelected(GuideMap map);
    }

    public MapActivityView(View view, Guide guide, ActionBarActivity activity) {

        final GuideDatabase database = guide.getDatabase(activity);

        this.activity = activity;
        this.context = activity;

        this.session = database.getSession();
        // mapDao has to be set before initMapSpinner, which queries it; moving this below the
        // spinner setup would make that query run on a null DAO.
        this.mapDao = session.getGuideMapDao();
        this.mapSpinner = initMapSpinner(view);
        this.selectionView = initSelectionView(view);

        this.guide = guide;
        this.guideId = guide.getGuideId();

        initSearchViewAndBar();
    }

    private void initSearchViewAndBar() {
        // Setting the custom view from a layout resource inflates it, so getCustomView in
        // initSearchView returns the view from view_map_search.
        actionBar = initActionBar(activity);
        searchView = initSearchView(guide, guide.getDatabase(activity));
    }

    private ActionBar initActionBar(ActionBarActivity activity) {
        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setCustomView(R.layout.view_map_search);

        return actionBar;
    }

    private MapSpinner initMapSpinner(View view) {

        final IcsSpinner spinner =  (IcsSpinner) view.findViewById(R.id.spinner_container)
                                                     .findViewById(R.id.spinner);

        MapSpinner mapSpinner = new MapSpinner(spinner);
        mapSpinner.setListener(spinnerListener);

        // Maps are listed by ascending Rank, which becomes the order of the spinner items.
        List<GuideMap> sectionList = mapDao.queryBuilder()
                .orderAsc(GuideMapDao.Properties.Rank)
                .list();

        for (GuideMap section : sectionList) {
            mapSpinner.addItem(new MapSpinner.MapSpinnerItem(section));
        }

        return mapSpinner;

    }

    private SelectionView initSelectionView(View view) {
        final SelectionView selectionView = new SelectionView(view.findViewById(R.id.selection_view));
        selectionView.setListener(selectionListener);

        return selectionView;
    }

    private MapSearchView initSearchView(Guide guide, GuideDatabase db) {
        // The cast requires the root of the search layout to be a MapSearchView; the custom view
        // starts hidden until openSearch enables it.
        final MapSearchView searchView = (MapSearchView)actionBar.getCustomView();
        actionBar.setDisplayShowCustomEnabled(false);
        searchView.setGuide(guide);
        searchView.setDatabase(db);
        searchView.setListener(searchListener);

        return searchView;
    }

    private boolean hasListener() {
        return listener != null;
    }
}
