/*
 * Shows a guide's schedule, built by ScheduleProvider from the launching intent. start fills that
 * intent for one track: the guide id through GuideParams, the track id under "track" and the track
 * name under "title", which onCreate puts in the action bar.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.ScheduleProvider;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.model.GuideParams;

/**
 * A guide's schedule by day, shown by ScheduleContainerFragment; "track" narrows it and "title"
 * names it.
 */
public class ScheduleActivity extends ModuleActivity {

    public static void start(Context context, GuideTrack track) {
        Intent intent = new Intent(context, ScheduleActivity.class);
        new GuideParams(track.getGuideId()).setAsExtras(intent);
        // The id is stored as a string, not a number, so whatever reads "track" has to read a
        // string extra.
        intent.putExtra("track", String.valueOf(track.getId()));
        intent.putExtra("title", track.getName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // Without a title extra the activity keeps its default title.
        if (title != null) {
            setTitle(title);
        }
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ScheduleProvider().make(getIntent())).commit();
        }
    }
}
