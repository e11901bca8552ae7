package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.CalendarFragmentProvider;

/**
 * A guide's month calendar, shown by CalendarFragment.
 */
public class CalendarActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new CalendarFragmentProvider().make(getIntent())).commit();
        }
    }
}
