/*
 * Connects the search bar to the BrowseFragment declared in the layout. Each non-blank query
 * becomes a SearchRequest limited to the category in R.integer.category_id, is handed to the
 * fragment, and the fragment is shown. The bar's back action closes the screen.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.details.SearchBar;
import com.sydato.android.app.fragment.BrowseFragment;
import com.sydato.android.appcore.R;
import com.sydato.android.network.SearchRequest;

/**
 * Searches the server's guides within the app's category as the user types.
 */
public class SearchActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // The fragment comes from activity_search, so it can only be found after setContentView.
        // It is final so the listener can reach it.
        final BrowseFragment fragment = (BrowseFragment) getSupportFragmentManager().findFragmentById(R.id.browse);
        ((SearchBar) findViewById(R.id.search_bar)).setListener(new SearchBar.Listener() {
            @Override
            public void onSearch(CharSequence text) {
                String query = text.toString().trim();
                // Blank or all-space input is ignored, which leaves the last results on screen.
                if (query.length() > 0) {
                    fragment.setRequest(new SearchRequest(query,
                            getResources().getInteger(R.integer.category_id), SearchActivity.this));
                    fragment.show();
                }
            }

            @Override
            public void onBackPressed() {
                finish();
            }
        });
    }
}
