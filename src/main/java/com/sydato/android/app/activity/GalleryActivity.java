package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.app.fragment.GalleryFragment;
import com.sydato.android.model.GuideParams;

/**
 * The photos of an album one by one, starting at the given photo, shown by GalleryFragment.
 */
public class GalleryActivity extends ModuleActivity {

    public static void start(long photoId, long albumId, int guideId, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        new GuideParams(guideId).setAsExtras(intent);
        intent.putExtra("albumId", albumId);
        intent.putExtra("photoId", photoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = new GalleryFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
