/*
 * Builds the connected-attendees list on top of FullListFragment. It supplies the search hint, the
 * title, a ConnectedList for the guide, and a ConnectedUserAdapter wired to a
 * ConnectedUserListener. Activity results are offered to that listener first and go to the
 * superclass only when it declines them.
 */
package com.sydato.android.app.fragment;

import android.content.Intent;

import com.sydato.android.Connection;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.controller.ConnectedUserListener;
import com.sydato.android.controller.ConnectionListener;
import com.sydato.android.controller.UserListener;
import com.sydato.android.persistence.ConnectedList;
import com.sydato.android.persistence.FullUserList;
import com.sydato.android.ui.adapter.ConnectedUserAdapter;
import com.sydato.android.ui.adapter.PublicUserAdapter;

public class ConnectedListFragment extends FullListFragment<Connection> {
    /**
     * Set in makeAdapter, and dereferenced by onActivityResult, so makeAdapter must run before any
     * result arrives.
     */
    private ConnectedUserListener userListener;

    @Override
    protected ActionBarFilter getActionBarFilter() {
        return new ActionBarFilter(R.string.SEARCH_CONNECTED_ATTENDEES_HINT);
    }

    @Override
    protected int getTitle() {
        return R.string.CONNECTED_ATTENDEES;
    }
    
    @Override
    protected FullUserList<Connection> makeList() {
        return new ConnectedList(getGuide(), getActivity().getApplicationContext());
    }

    @Override
    protected PublicUserAdapter<Connection> makeAdapter() {
        final ConnectedUserAdapter adapter = new ConnectedUserAdapter(getActivity());
        // The listener receives this fragment and is kept so that activity results can be handed
        // to it later.
        userListener = new ConnectedUserListener(this);
        adapter.setListener(userListener);

        return adapter;
    }

    @Override
    protected UserListener<Connection> getUserListener() {
        // Each call returns a new ConnectionListener, separate from userListener.
        return new ConnectionListener(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true return means the listener handled the result; anything else goes to the
        // superclass.
        if (!userListener.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
