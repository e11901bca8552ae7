package com.sydato.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.BrowseFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.network.InitialRequest;

/**
 * The root of the catalogue: the categories of the app's category (R.integer.category_id), with
 * search and code entry in the menu.
 */
public class InitialActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);

        BrowseFragment fragment = (BrowseFragment) getSupportFragmentManager().findFragmentById(R.id.browse);
        fragment.setRequest(new InitialRequest(this));
        fragment.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.initial, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        } else if (item.getItemId() == R.id.redeem) {
            startActivity(new Intent(this, DownloadGuideActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
