/*
 * Shows the points of interest of one guide category as a list or a grid, chosen by the "mode"
 * argument. The user can search them, open one, or add the checked ones to a to-do set or remove
 * them from it. onCreateView builds the view holder for the mode and a DAO session. onResume
 * either creates the adapter on first use or refreshes it with the current search text. While
 * resumed, the fragment listens for five broadcast message types and reloads on each, except
 * during the short window after registration that the loadData flag guards.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.DaoSession;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.controller.PoisModeCallback;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.persistence.TodoAsync;
import com.sydato.android.thread.RecursiveLooper;
import com.sydato.android.ui.adapter.PoiAdapter;
import com.sydato.android.ui.adapter.PoiGridAdapter;
import com.sydato.android.ui.adapter.PoiListAdapter;
import com.sydato.android.ui.view.PoisFragmentView;
import com.sydato.android.ui.view.PoisGridFragmentView;
import com.sydato.android.ui.view.PoisListFragmentView;

import java.util.ArrayList;
import java.util.List;

public class PoisFragment extends CheckableFragment<PoiAdapter, PoisModeCallback>
        implements ActionBarFilter.Listener, MessageListener {

    public static final String KEY_MODE = "mode";
    public static final String MODE_LIST = "list";
    public static final String MODE_GRID = "grid";

    private PoisFragmentView fragmentView;
    /**
     * Search box in the action bar. Its text reaches filter() once onAttach has set this fragment
     * as listener, and loadData reuses it when refreshing.
     */
    private ActionBarFilter filter = new ActionBarFilter(R.string.SEARCH_HINT);

    private PoiAdapter adapter;

    /**
     * App-database session used only by the to-do add and remove tasks. It is created once and
     * kept across view re-creations.
     */
    private DaoSession daoSession;

    @Override
    public PoiAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // loadData uses the same check to pick PoiGridAdapter or PoiListAdapter, so the layout,
        // view holder and adapter always match.
        if (isGridMode()) {
            view = inflater.inflate(R.layout.fragment_pois_grid, container, false);
            fragmentView = new PoisGridFragmentView(view, this);
        } else {
            view = inflater.inflate(R.layout.fragment_pois_list, container, false);
            fragmentView = new PoisListFragmentView(view, this);
        }

        if (daoSession == null) {
            daoSession = new GuidebookDatabase(getActivity()).newAppSession();
        }

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        filter.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        finishSetUpOrLoadDB();
        registerToMessageManager();
    }

    @Override
    public void onPause() {
        // messageManager is created during registration in onResume, which runs before every
        // onPause.
        unregisterToMessageManager();
        super.onPause();
    }

    private MessageManager messageManager;

    private void registerToMessageManager() {
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        // Reloads are suppressed while registering. setLoadDataToTrue turns them back on later
        // through the main looper, so onMessage calls that arrive before then are ignored.
        loadData = false;
        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);
        messageManager.registerListener("RANK", this);
        messageManager.registerListener("LIST", this);
        messageManager.registerListener("DETAILS", this);
        setLoadDataToTrue();
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
        messageManager.unregisterListener("RANK", this);
        messageManager.unregisterListener("LIST", this);
        messageManager.unregisterListener("DETAILS", this);
    }

    /**
     * Gate checked by onMessage. It is false only between the start of registration and the
     * deferred reset.
     */
    private boolean loadData = true;

    private void setLoadDataToTrue() {
        Runnable loadToTrue = new Runnable() {
            @Override
            public void run() {
                loadData = true;
            }
        };
        // The reset is posted through RecursiveLooper on the main looper instead of setting the
        // flag directly.
        new RecursiveLooper(Looper.getMainLooper(), loadToTrue).loop(2);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        filter.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * On a return to this fragment the existing adapter is first wired to the freshly built views,
     * then refreshed by loadData. On the first resume loadData creates the adapter and calls
     * finishSetUp itself.
     */
    private void finishSetUpOrLoadDB() {
        if (adapter != null) {
            finishSetUp();
        }

        loadData();
    }

    /**
     * Requires both fragmentView and adapter, so it can run only after onCreateView and the first
     * loadData.
     */
    public void finishSetUp() {
        fragmentView.setUpViewsAfterLoading(adapter);
        retainActionMode();
    }

    private void loadData() {
        if (adapter == null) {
            // The query takes the "category" argument and the "alphabetical" flag, which defaults
            // to false when absent.
            PoiQuery query = new PoiQuery(
                    getArguments().getString("category"),
                    getArguments().getBoolean("alphabetical", false));
            if (isGridMode()) {
                adapter = new PoiGridAdapter(
                        getActivity(),
                        String.valueOf(getGuide().getGuideId()),
                        getGuide().getDatabase(getActivity()),
                        query, getGuide().getBundle(), this);
            } else {
                adapter = new PoiListAdapter(
                        getActivity(),
                        String.valueOf(getGuide().getGuideId()),
                        getGuide().getDatabase(getActivity()),
                        query, getGuide().getBundle(), this);
            }
            finishSetUp();
        } else {
            // Later loads re-run the adapter with the current search text, so refreshed data stays
            // filtered.
            adapter.refresh(filter.getFilter());
        }
    }

    private String getMode() {
        return getArguments().getString(KEY_MODE);
    }

    /**
     * The comparison is exact and case-sensitive. For example, "GRID" falls back to list mode.
     */
    private boolean isGridMode() {
        // list is default if mode is not set
        return !TextUtils.isEmpty(getMode()) && getMode().equals(MODE_GRID);
    }

    @Override
    public void onMessage() {
        if (loadData) {
            loadData();
        }
    }

    /**
     * Sends only the checked ids that are really in the to-do set to the background removal. For
     * example, checked {1,2,3} with only 2 in the set sends [2]. The adapter is changed and
     * notified before the database task starts, so the list updates at once.
     */
    public void removeSelectedItemsFromTodo() {
        List<Long> checkedPois = new ArrayList<>();
        checkedPois.addAll(adapter.getCheckedPois());
        List<Long> poiIdsToRemove = new ArrayList<>();
        for (Long poiId : checkedPois) {
            if (adapter.isTodoAdded(poiId)) {
                adapter.removePoiIdFromTodoSet(poiId);
                poiIdsToRemove.add(poiId);
            }
        }
        adapter.notifyDataSetChanged();
        new TodoAsync.Remove(getContext(), poiIdsToRemove, daoSession, getGuide().getGuideId()).execute();
    }

    /**
     * Mirrors removal: checked {1,2,3} with 2 already in the set adds and sends [1,3].
     */
    public void addSelectedItemsFromTodo() {
        List<Long> checkedPois = new ArrayList<>();
        checkedPois.addAll(adapter.getCheckedPois());
        List<Long> poiIdsToAdd = new ArrayList<>();
        for (Long poiId : checkedPois) {
            if (!adapter.isTodoAdded(poiId)) {
                adapter.addPoiIdToTodoSet(poiId);
                poiIdsToAdd.add(poiId);
            }
        }
        adapter.notifyDataSetChanged();
        new TodoAsync.Add(getContext(), poiIdsToAdd, daoSession, getGuide()).execute();
    }

    @Override
    public void filter(String filter) {
        // Search text typed before the adapter exists is dropped here. When a search leaves zero
        // items, the "no results" view is shown.
        if (adapter != null) {
            adapter.search(filter);
            if (fragmentView != null) {
                fragmentView.showNoResults(adapter.getCount() == 0);
            }
        }
    }

    private void startPoiActivity(int position) {
        // Opens the detail screen for the row's item id, passing the guide id and the same
        // category the list was built from.
        Intent intent = PoiActivity.getIntent(getActivity(),
                getGuide().getGuideId(),
                adapter.getItemId(position),
                getArguments().getString("category"));
        startActivity(intent);
    }

    @Override
    public void onItemClickWithNoActionMode(int position) {
        startPoiActivity(position);
    }

    @Override
    protected PoisModeCallback createCallback() {
        // The callback gets the adapter as it is at creation time.
        return new PoisModeCallback(this, adapter, getGuide().getProductIdentifier());
    }
}
