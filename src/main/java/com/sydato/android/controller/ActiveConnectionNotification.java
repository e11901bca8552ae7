/*
 * Connection notification for accepted connections. Tapping it opens the connections screen
 * filtered to active connections, and it shows the accepted-connection status icon, while the
 * message, sound and avatar loading come from ConnectionNotification.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.ConnectionsActivity;
import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;

import org.json.JSONObject;

public class ActiveConnectionNotification extends ConnectionNotification {

    public ActiveConnectionNotification(Context context, JSONObject json, int notificationId) {
        super(context, json, notificationId);
    }

    @Override protected Intent getConnectionIntent(Context context) {
        return ConnectionsActivity.getIntent(ConnectionFilterAdapter.FILTER.ACTIVE, context);
    }

    @Override protected int getNotificationIcon() {
        return R.drawable.ic_stat_accepted_connection;
    }
}
