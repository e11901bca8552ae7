/*
 * Shows ChangePasswordFragment as the whole screen, adding it only on first creation because the
 * fragment manager restores it after recreation.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.ChangePasswordFragment;

/**
 * Hosts ChangePasswordFragment; SettingsFragmentView opens it.
 */
public class ChangePasswordActivity extends ObservableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChangePasswordFragment()).commit();
        }
    }
}
