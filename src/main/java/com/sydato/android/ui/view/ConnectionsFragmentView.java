/*
 * Wraps the connections list screen: create inflates fragment_connections, and the constructor
 * puts a ConnectedUserAdapter, wired to a ConnectedUserListener built from the fragment, into the
 * list and sets up an empty-state view. The owner switches between showConnections, which shows
 * the list and updates the adapter, and showNoConnections, which hides the list and shows a
 * message naming the current filter. Activity results are forwarded to the adapter's listener, and
 * taps either open an active connection's profile or rebuild and queue a request that failed.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.Connection;
import com.sydato.android.app.activity.ConnectionProfileActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.ConnectedUserListener;
import com.sydato.android.network.ConnectionRequestRestorer;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.ui.adapter.ConnectedUserAdapter;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;

import java.util.List;

public class ConnectionsFragmentView {

    private final View view;
    private final ConnectedUserListener adapterListener;
    private final ConnectedUserAdapter adapter;
    private final ListView listView;
    private final NoConnectionsView noConnectionsView;

    /**
     * Inflates without attaching to the parent, leaving the fragment to return the view and the
     * container to add it.
     */
    public static ConnectionsFragmentView create(Fragment fragment, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.fragment_connections, parent, false);
        return new ConnectionsFragmentView(fragment, view);
    }

    /**
     * Returns whatever the adapter's listener returns for this result, so the fragment can tell
     * whether it was handled.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return adapterListener.onActivityResult(requestCode, resultCode, data);
    }

    public View getView() {
        return view;
    }

    /**
     * The two show methods toggle the list and the empty view in opposite directions, so only one
     * of them is visible after either call.
     */
    public void showNoConnections(ConnectionFilterAdapter.FILTER filter) {
        listView.setVisibility(View.GONE);
        noConnectionsView.show(filter);
    }

    public void showConnections(List<Connection> connections) {
        listView.setVisibility(View.VISIBLE);
        noConnectionsView.hide();
        adapter.update(connections);
    }

    /**
     * The adapter is created from the fragment's activity, so the fragment is expected to be
     * attached when this runs.
     */
    public ConnectionsFragmentView(Fragment fragment, View view) {
        Context context = fragment.getActivity();
        this.view = view;
        this.adapterListener = new ConnectedUserListener(fragment);
        this.adapter = makeAdapter(adapterListener, context);
        this.listView = makeListView(adapter, view);
        this.noConnectionsView = new NoConnectionsView(view.findViewById(R.id.empty));
    }

    private ConnectedUserAdapter makeAdapter(ConnectedUserListener adapterListener, Context context) {
        ConnectedUserAdapter adapter = new ConnectedUserAdapter(context);
        adapter.setListener(adapterListener);
        return adapter;
    }

    private ListView makeListView(ListAdapter adapter, View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConnectionListener());
        return listView;
    }

    /**
     * Holds the empty-state container and its text; resources are taken once from the container's
     * context.
     */
    private static class NoConnectionsView {

        private final View container;
        private final TextView textView;
        private final Resources res;

        /**
         * The filter's string resource is formatted into CONNECTIONS_NO_CONNECTIONS, so the
         * message changes with the filter in use.
         */
        public void show(ConnectionFilterAdapter.FILTER filter) {
            container.setVisibility(View.VISIBLE);
            int resource = filter.getResource();
            String filterString = res.getString(resource);
            String text = res.getString(R.string.CONNECTIONS_NO_CONNECTIONS, filterString);
            textView.setText(text);
        }

        public void hide() {
            container.setVisibility(View.GONE);
        }

        private NoConnectionsView(View view) {
            this.container = view;
            this.textView = (TextView) view.findViewById(R.id.text);
            this.res = view.getContext().getResources();
        }

    }
    
    /**
     * Chooses the tap action from the connection's state and request status.
     */
    private class ConnectionListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Items are cast to Connection, so the adapter must only hold Connection objects.
            Connection user = (Connection) adapter.getItem(position);

            boolean isActive = "active".equals(user.getState());
            // A missing request status counts as successful
            boolean isSuccessful = (user.getRequestStatus() == null || 1 == user.getRequestStatus());
            // Status -1 marks a failed request; any status other than null, 1 or -1 matches
            // neither case, so such a tap does nothing.
            boolean isError = (user.getRequestStatus() != null && -1 == user.getRequestStatus());

            // For example, state "active" with status 1 or null opens the profile; status -1
            // rebuilds the request and queues it whatever the state; an inactive connection with
            // status null is ignored.
            if (isActive && isSuccessful) {
                ConnectionProfileActivity.start(view.getContext(), user);
            } else if (isError) {
                Request request = new ConnectionRequestRestorer(view.getContext()).restore(user);
                RequestQueue.getInstance().queue(request);
            }
        }
    }
}
