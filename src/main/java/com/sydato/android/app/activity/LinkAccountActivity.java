package com.sydato.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.LinkAccountFragment;

/**
 * Hosts LinkAccountFragment, which closes it once an account is linked.
 */
public class LinkAccountActivity extends ObservableActivity {

    public static void start(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), LinkAccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LinkAccountFragment()).commit();
        }
    }
}
