package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.RssProvider;

/**
 * The items of the feed at "dataUrl" (or "dataSource"), shown by RssFragment.
 */
public class RssActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // The provider builds the fragment from this screen's intent, which carries the feed's
            // address.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RssProvider().make(getIntent())).commit();
        }
    }
}
