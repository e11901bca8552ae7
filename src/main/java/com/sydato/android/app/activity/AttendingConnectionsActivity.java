/*
 * Takes a list of ConnectionInSession through the intent as a serializable ArrayList and shows it
 * in a fragment. The fragment reads the list back from its activity's intent and turns each
 * attendee into a Connection carrying only first name, avatar URL and gender. It hands these to
 * AttendingConnectionsFragmentView for display.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.Connection;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.details.AttendingConnectionsFragmentView;
import com.sydato.android.model.ConnectionInSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's connections attending a session, by name and avatar.
 */
public class AttendingConnectionsActivity extends ObservableActivity {

    private static final String CONNECTIONS = "connections";

    public static void start(Context context, List<ConnectionInSession> connections) {
        Intent intent = new Intent(context, AttendingConnectionsActivity.class);
        // Copied into an ArrayList because putExtra needs a Serializable, which the List interface
        // is not.
        intent.putExtra(CONNECTIONS, new ArrayList<>(connections));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager restores the fragment after recreation, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new AttendingConnectionsFragment()).commit();
        }
    }

    public static class AttendingConnectionsFragment extends Fragment {

        @Override
        @SuppressWarnings("unchecked")
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            AttendingConnectionsFragmentView view = AttendingConnectionsFragmentView.create(this, inflater, container);
            List<Connection> connections = new ArrayList<>();
            // The list comes from the activity's intent, not from fragment arguments. The cast is
            // unchecked because getSerializableExtra returns a plain Serializable.
            for (ConnectionInSession attendee : (List<ConnectionInSession>) getActivity().getIntent().getSerializableExtra(CONNECTIONS)) {
                // Every field an attendee does not supply is null, so only the name, avatar URL
                // and gender reach the view.
                connections.add(new Connection(null, attendee.getFirstName(), null, attendee.getAvatarUrl(), null,
                        attendee.getGender(), null, null, null, null, null));
            }
            view.showConnections(connections);
            return view.getView();
        }
    }
}
