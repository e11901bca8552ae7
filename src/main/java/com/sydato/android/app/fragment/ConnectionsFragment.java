/*
 * Lists the user's connections from the local database. Results are narrowed by a state chosen in
 * the action bar's list navigation and by a name search typed into the action bar filter. Every
 * trigger calls refresh, which builds a raw SQL clause and queries ConnectionDao: a navigation
 * selection, a new search query, and observer updates from ConnectionState and SessionState. The
 * observers are registered in onCreateView and removed in onDestroyView, and an update that finds
 * the user logged out finishes the activity. Because the instance is retained, the DAO session is
 * opened once and reused each time the view is re-created.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.Connection;
import com.sydato.android.ConnectionDao;
import com.sydato.android.DaoSession;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.model.SmartObserver;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;
import com.sydato.android.ui.view.ConnectionsFragmentView;
import com.sydato.android.util.AccountUtil;

import java.util.List;

public class ConnectionsFragment extends Fragment
        implements SmartObserver, ActionBarFilter.Listener, ActionBar.OnNavigationListener {
    /*
     * State
     */

    private final ActionBarFilter actionBarFilter = new ActionBarFilter(R.string.SEARCH_CONNECTIONS);
    /**
     * Opened once on the first view creation and kept for the life of the retained instance.
     */
    private DaoSession session;
    private ConnectionDao connectionDao;
    private ConnectionsFragmentView view;
    private String filter;
    /**
     * Stays ACTIVE until a navigation item is selected.
     */
    private ConnectionFilterAdapter.FILTER filterType = ConnectionFilterAdapter.FILTER.ACTIVE;
    private ConnectionFilterAdapter filterAdapter;

    /**
     * Re-applies the filter index from a new intent's extras. Null extras fall back to the
     * inbound-connections check in initNavigationList.
     */
    public void onNewIntent(Intent intent) {
        initNavigationList(intent.getExtras());
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // The list position is mapped to a filter type by the adapter, then the list is queried
        // again.
        filterType = ConnectionFilterAdapter.getFilter(position);
        refresh();

        return true;
    }

    @Override
    public void filter(String query) {
        // A null or empty query clears the name condition in makeSearchCondition.
        this.filter = query;
        refresh();
    }

    @Override
    public void update(Object o) {
        SessionState sessionState = SessionState.getInstance(getActivity());
        // Observer callback: state changes re-query while a user is signed in, and a sign-out
        // closes the screen.
        if (sessionState.isUserLoggedIn()) {
            refresh();
        } else {
            getActivity().finish();
        }
    }

    /*
     * Lifecycle methods
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        actionBarFilter.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home/up closes the hosting activity instead of navigating elsewhere.
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps connectionDao between views, which the null check in
        // onCreateView relies on.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = ConnectionsFragmentView.create(this, inflater, container);

        // This is true only on the first view creation of this instance, so the DAO session and
        // the filter listener are set up once.
        if (connectionDao == null) {
            session = new GuidebookDatabase(getActivity()).newAppSession();
            connectionDao = session.getConnectionDao();
            actionBarFilter.setListener(this);
        }

        // Observers are registered on every view creation and removed in onDestroyView, keeping at
        // most one registration per live view.
        ConnectionState.getInstance(getActivity()).addObserver(this);
        SessionState.getInstance(getActivity()).addObserver(this);
        initActionBar();

        return view.getView();
    }

    @Override
    public void onDestroyView() {
        ConnectionState.getInstance(getActivity()).deleteObserver(this);
        SessionState.getInstance(getActivity()).deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The view gets the first chance to handle the result; only results it does not handle
        // reach the superclass.
        if (!view.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * Initialization methods
     */

    private void initActionBar() {
        ActionBarActivity actionBarActivity = (ActionBarActivity)getActivity();
        ActionBar actionBar = actionBarActivity.getSupportActionBar();

        filterAdapter = new ConnectionFilterAdapter(getActivity());

        // List navigation mode with this fragment as callback is what delivers
        // onNavigationItemSelected.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(filterAdapter, this);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_account_connections_back_button);

        Bundle arguments = getArguments();
        initNavigationList(arguments);
    }

    private void initNavigationList(Bundle arguments) {
        ActionBarActivity actionBarActivity = (ActionBarActivity)getActivity();
        ActionBar actionBar = actionBarActivity.getSupportActionBar();

        // -1 means no explicit filter was requested.
        int filterIndex = -1;
        if (arguments != null) {
            filterIndex = arguments.getInt("filterIndex", -1);
        }
        // Without an explicit index, INBOUND is selected only if any inbound connections exist;
        // otherwise the current selection stays. For example, arguments with filterIndex 2 select
        // item 2, while no arguments plus three inbound connections select INBOUND's index.
        if (filterIndex < 0) {
            if (hasInboundConnections()) {
                actionBar.setSelectedNavigationItem(ConnectionFilterAdapter.FILTER.INBOUND.getIndex());
            }
        } else {
            actionBar.setSelectedNavigationItem(filterIndex);
        }
    }

    /*
     * Private methods
     */

    private void refresh() {
        // Each clause ends in a space so the pieces join cleanly. For search "o'b" with INBOUND
        // this gives "where T.state!='deleted' and (T.first_name||' '||T.last_name like '%o''b%')
        // and T.state='inbound' order by T.last_name, T.first_name".
        String condition = "where T.state!='deleted' " + makeSearchCondition()
                + makeFilterCondition()
                + "order by T.last_name, T.first_name";

        List<Connection> connections
                = connectionDao.queryRaw(condition);
        // An empty result shows the empty state for the current filter type instead of a list.
        if (connections.isEmpty()) {
            view.showNoConnections(filterType);
        } else {
            view.showConnections(connections);
        }
    }

    private boolean hasInboundConnections() {
        // True when the DAO reports at least one inbound connection.
        return 0 < AccountUtil.getInboundConnectionCount(connectionDao);
    }

    private String makeSearchCondition() {
        String result;

        if (TextUtils.isEmpty(filter)) {
            result = "";
        } else {
            // Escape quotes so the search text stays inside the SQL string literal
            String queryLike = "%" + filter.replace("'", "''") + "%";

            // The search runs against "first last", so a query that spans both names, such as "Ann
            // Lee", still matches.
            result = "and (T.first_name||' '||T.last_name like '" + queryLike + "') ";
        }
        return result;
    }

    private String makeFilterCondition() {
        String result;

        switch (filterType) {
            case ACTIVE:
                result = "and T.state='active' ";
                break;
            case INBOUND:
                result = "and T.state='inbound' ";
                break;
            case OUTBOUND:
                result = "and T.state='outbound' ";
                break;
            // Any other filter type adds no state restriction beyond excluding deleted rows.
            default:
                result = "";
                break;
        }

        return result;
    }
}
