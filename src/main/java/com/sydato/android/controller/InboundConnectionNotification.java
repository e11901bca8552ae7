/*
 * Specializes ConnectionNotification for connection requests by supplying its two hooks: the
 * intent a tap on the notification opens, and the small icon it shows in the status bar.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;

import org.json.JSONObject;

/**
 * Notification for a connection request. Its tap opens the connections list filtered to inbound
 * ones.
 */
public class InboundConnectionNotification extends ConnectionNotification {

    public InboundConnectionNotification(Context context, JSONObject json, int notificationId) {
        super(context, json, notificationId);
    }

    @Override protected Intent getConnectionIntent(Context context) {
        // Opens ConnectionsActivity with the INBOUND filter, so the list starts narrowed to
        // incoming requests rather than all connections.
        return ConnectionsActivity.getIntent(ConnectionFilterAdapter.FILTER.INBOUND, context);
    }

    @Override protected int getNotificationIcon() {
        return R.drawable.ic_stat_inbound_connection;
    }
}
