package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.activity.ObservableActivity;

/**
 * A screen that is one fragment filling the window, under an action bar with no divider or
 * shadow. It needs no guide.
 */
public abstract class NoDividerSingleFragmentActivity extends ObservableActivity {

    /**
     * Called only on first creation, when the content view has no fragment yet.
     */
    protected abstract Fragment makeFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero elevation removes the action bar's shadow, so the fragment meets it with no line.
        getSupportActionBar().setElevation(0);

        // After a configuration change the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, makeFragment())
                    .commit();
        }
    }
}
