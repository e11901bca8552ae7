/*
 * Opens the list of a guide's connected attendees. start puts the guide id into the intent as
 * GuideParams extras, and onCreate passes those same extras to the fragment as its arguments,
 * adding the fragment only on first creation.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.app.fragment.ConnectedListFragment;
import com.sydato.android.model.GuideParams;

/**
 * All of a guide's attendees the user is connected with, searchable.
 */
public class ConnectedListActivity extends GuideActivity {

    public static void start(int guideId, Context context) {
        Intent intent = new Intent(context, ConnectedListActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new ConnectedListFragment();
            // Passing all extras on unchanged gives the fragment the same GuideParams values that
            // start set.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
