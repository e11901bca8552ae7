package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.PreviewFragmentProvider;

/**
 * The attendees of one guide, shown by PreviewFragment.
 */
public class PreviewActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the retained fragment.
        if (savedInstanceState == null) {
            // The provider builds the fragment from this screen's intent, so the caller's extras
            // pick the guide.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PreviewFragmentProvider().make(getIntent())).commit();
        }
    }
}
