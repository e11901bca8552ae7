/*
 * Connections view for the attending-connections fragment; it adds nothing to
 * ConnectionsFragmentView beyond building it on the fragment_connections layout.
 */
package com.sydato.android.app.activity.guide.details;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.view.ConnectionsFragmentView;

public class AttendingConnectionsFragmentView extends ConnectionsFragmentView {

    /**
     * Inflates without attaching to the container, so the caller decides when to attach the view,
     * as onCreateView expects.
     */
    public static AttendingConnectionsFragmentView create(final Fragment fragment, final LayoutInflater inflater, final ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_connections, container, false);
        return new AttendingConnectionsFragmentView(fragment, view);
    }

    public AttendingConnectionsFragmentView(final Fragment fragment, final View view) {
        super(fragment, view);
    }

}
