package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.ConnectionsFragment;
import com.sydato.android.ui.adapter.ConnectionFilterAdapter;

/**
 * The user's connections, by state. A later intent (a notification) only changes the state shown.
 */
public class ConnectionsActivity extends ObservableActivity {

    private static final String FILTER_INDEX = "filterIndex";
    private static final String FRAGMENT = "connections";

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConnectionsActivity.class));
    }

    public static Intent getIntent(ConnectionFilterAdapter.FILTER filter, Context context) {
        return new Intent(context, ConnectionsActivity.class).putExtra(FILTER_INDEX, filter.getIndex());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ConnectionsFragment fragment = new ConnectionsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, FRAGMENT).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ((ConnectionsFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT)).onNewIntent(intent);
    }
}
