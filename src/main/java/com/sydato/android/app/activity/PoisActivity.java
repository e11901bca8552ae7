package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.PoisProvider;

/**
 * The points of interest of one category, shown by PoisFragment.
 */
public class PoisActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // The provider builds the fragment from this screen's intent, so the caller's extras
            // pick the category.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PoisProvider().make(getIntent())).commit();
        }
    }
}
