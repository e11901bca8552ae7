package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.GoogleMapsProvider;

/**
 * The guide's places on Google Maps, shown by GoogleMapsFragment.
 */
public class GoogleMapsActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new GoogleMapsProvider().make(getIntent())).commit();
        }
    }
}
