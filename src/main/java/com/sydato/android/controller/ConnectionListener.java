/*
 * Decides what a tap on a connection in a list does, based on its state and its request status.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.Connection;
import com.sydato.android.app.activity.ConnectionProfileActivity;
import com.sydato.android.network.ConnectionRequestRestorer;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.network.requestqueue.Request;

public class ConnectionListener implements UserListener<Connection> {

    private final Context context;

    public ConnectionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onUserClicked(Connection user) {
        boolean active = "active".equals(user.getState());
        // a missing request status counts as delivered
        boolean success = user.getRequestStatus() == null
                || 1 == user.getRequestStatus().intValue();
        boolean isErrored = user.getRequestStatus() != null
                && -1 == user.getRequestStatus().intValue();

        // An "active" connection with status 1 or null opens the profile, and status -1 rebuilds
        // and queues the failed request. Every other case does nothing, for example an active
        // connection with status 0 or an inactive one with status 1.
        if (active && success) {
            // open profile
            ConnectionProfileActivity.start(context, user);
        } else if (isErrored) {
            // retry failed request
            ConnectionRequestRestorer restorer = new ConnectionRequestRestorer(context);
            // The restorer rebuilds the request from the stored connection so it can be queued
            // again.
            Request request = restorer.restore(user);
            RequestQueue.getInstance().queue(request);
        }
    }
}
