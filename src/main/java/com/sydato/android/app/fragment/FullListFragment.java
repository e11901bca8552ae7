/*
 * Shows a searchable list of public users for a guide module. Subclasses supply the title,
 * adapter, list source, action bar filter and user click handler. The list and adapter are made in
 * onCreate and the instance is retained, so each new view only reattaches the adapter as an
 * observer of the list. Text from the action bar filter goes to the list's search.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydato.android.app.activity.guide.ModuleFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.controller.UserListener;
import com.sydato.android.model.PublicUser;
import com.sydato.android.persistence.AttendeesState;
import com.sydato.android.persistence.ConnectionState;
import com.sydato.android.persistence.FullUserList;
import com.sydato.android.ui.adapter.PublicUserAdapter;
import com.sydato.android.ui.view.FullUserListView;

public abstract class FullListFragment<T extends PublicUser> extends ModuleFragment implements ActionBarFilter.Listener {
    private FullUserListView<T> listView;
    private final ActionBarFilter filter;
    private PublicUserAdapter<T> adapter;
    private FullUserList<T> list;

    public FullListFragment() {
        // getActionBarFilter runs inside this constructor, before any subclass field initializers,
        // so implementations must not depend on subclass fields.
        filter = getActionBarFilter();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        filter.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        setHasOptionsMenu(true);
        ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getTitle());
        ((ActionBarActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Creating the list, refreshing it and attaching the filter listener happen only while no
        // list exists yet.
        if(list == null) {
            adapter = makeAdapter();
            list = makeList();
            list.refresh();
            filter.setListener(this);
        }
    }


    protected abstract int getTitle();

    protected abstract UserListener<T> getUserListener();

    protected abstract ActionBarFilter getActionBarFilter();

    protected abstract PublicUserAdapter<T> makeAdapter();

    protected abstract FullUserList<T> makeList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendees, container, false);

        ListView listView = (ListView) view.findViewById(R.id.list);
        this.listView = new FullUserListView<T>(listView, ((ActionBarActivity)getActivity()).getSupportActionBar());
        this.listView.setUserListener(getUserListener());
        this.listView.setAdapter(adapter);
        // Paired with deleteObserver in onDestroyView, so each view holds one adapter
        // subscription.
        list.addObserver(adapter);

        return view;
    }


    public void onDestroyView() {
        list.deleteObserver(adapter);
        adapter.unbind();

        // When only the view goes away, the list stays open and subscribed to connection and
        // attendee changes for the next view.
        if(getActivity().isFinishing()) { // only close when the activity is destroyed, not for fragment layout changes
            list.close();
            ConnectionState.getInstance(getActivity()).deleteObserver(list);
            AttendeesState.getInstance(getGuide().getGuideId(), getActivity()).removeListener(list);
        }

        super.onDestroyView();
    }


    @Override
    public void filter(String filter) {
        list.search(filter);
    }
}
