package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.TodoProvider;

/**
 * The guide's to-do list, shown by TodoFragment.
 */
public class TodoActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // The provider builds the fragment from this screen's intent, so the caller's extras
            // pick the guide.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TodoProvider().make(getIntent())).commit();
        }
    }
}
