package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.app.fragment.MapContainerFragment;
import com.sydato.android.controller.MapProvider;

/**
 * The guide's indoor maps, shown by MapContainerFragment.
 */
public class MapActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MapProvider().make(getIntent())).commit();
        }
    }

    /**
     * Back first clears a selected region.
     */
    @Override
    public void onBackPressed() {
        MapContainerFragment fragment = (MapContainerFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
