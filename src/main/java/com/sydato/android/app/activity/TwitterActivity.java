package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.controller.TwitterFragmentProvider;

/**
 * The guide's tweets ("hash", "username" and "title" from the link), shown by TwitterFragment.
 */
public class TwitterActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without "title" the default title stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            // The provider builds the fragment from this screen's intent, which carries the hash
            // and username.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TwitterFragmentProvider().make(getIntent())).commit();
        }
    }
}
