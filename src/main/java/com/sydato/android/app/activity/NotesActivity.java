package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.NotesProvider;

/**
 * The notes taken on the guide's sessions and places, shown by NotesFragment.
 */
public class NotesActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // The provider builds the fragment from this screen's intent, so the caller's extras
            // decide what it shows.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NotesProvider().make(getIntent())).commit();
        }
    }
}
