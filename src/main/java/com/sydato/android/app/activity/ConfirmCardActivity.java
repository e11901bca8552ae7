package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.ConfirmCardFragment;

/**
 * Shows the chosen card and the other user before it is sent, with a greeting when asked for; the
 * fragment returns them as this screen's result.
 */
public class ConfirmCardActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConfirmCardFragment()).commit();
        }
    }
}
