/*
 * Connects a ListView and an ActionBar to the PublicUserListView calls. The adapter fills the list
 * and the title goes to the action bar. A tapped row is turned into the adapter's user at that
 * position and passed to the listener.
 */
package com.sydato.android.ui.view;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.controller.UserListener;
import com.sydato.android.model.PublicUser;
import com.sydato.android.ui.adapter.PublicUserAdapter;

/**
 * A full-screen list of users: rows come from the adapter, a tapped row goes to the user listener
 * and the title goes to the action bar.
 */
public class FullUserListView<T extends PublicUser> implements PublicUserListView<T>, AdapterView.OnItemClickListener {

    private final ListView listView;
    private final ActionBar actionBar;
    private PublicUserAdapter<T> adapter;
    private UserListener<T> userListener;

    public FullUserListView(ListView listView, ActionBar actionBar) {
        this.listView = listView;
        this.actionBar = actionBar;
        // The click listener is registered here so taps are caught from the start, but they only
        // reach a listener once setUserListener has been called.
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setAdapter(PublicUserAdapter<T> adapter) {
        // Kept so that onItemClick can look up the tapped user by its position.
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public void setTitle(int titleId) {
        actionBar.setTitle(titleId);
    }

    @Override
    public void setUserListener(UserListener<T> listener) {
        this.userListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (userListener != null) {
            userListener.onUserClicked(adapter.getItem(position));
        }
    }
}
