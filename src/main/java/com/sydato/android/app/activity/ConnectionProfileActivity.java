/*
 * Shows a connection's profile in ConnectionProfileFragment, which gets the intent's extras as its
 * arguments, and adds a menu item that ends the connection. Only the connection's id travels in
 * the intent. On delete, the connection is looked up again in ConnectionState, a delete request is
 * queued on the shared RequestQueue, and the screen closes without waiting for it.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.Connection;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.ConnectionProfileFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.network.DeleteConnectionRequest;
import com.sydato.android.network.RequestQueue;
import com.sydato.android.persistence.ConnectionState;

/**
 * One connection's profile. The connection is found again by its id ("connectionDbId"); its menu
 * ends the connection.
 */
public class ConnectionProfileActivity extends ObservableActivity {

    private static final String CONNECTION_ID = "connectionDbId";
    /**
     * Item id of the delete entry, matched in onOptionsItemSelected.
     */
    private static final int DELETE = 1;

    public static void start(Context context, Connection connection) {
        context.startActivity(new Intent(context, ConnectionProfileActivity.class).putExtra(CONNECTION_ID, connection.getId()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ConnectionProfileFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, DELETE, Menu.NONE, R.string.DELETE_CONNECTION);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == DELETE) {
            // The connection is read afresh from ConnectionState by the id in the intent, not kept
            // from when the screen was started.
            Connection connection = ConnectionState.getInstance(this).getConnection(getIntent().getStringExtra(CONNECTION_ID));
            // The request is queued rather than run here. It gets the application context, so it
            // does not hold on to this finishing activity.
            RequestQueue.getInstance().queue(DeleteConnectionRequest.make(connection, getApplicationContext()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
