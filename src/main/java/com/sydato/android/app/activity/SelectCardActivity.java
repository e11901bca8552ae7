package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.SelectCardFragment;

/**
 * Picks the card to send to another user; the fragment reads the user from the intent and returns
 * the confirmed choice as this screen's result.
 */
public class SelectCardActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Added only on first creation. After recreation the fragment manager restores it with
            // its state.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelectCardFragment()).commit();
        }
    }
}
