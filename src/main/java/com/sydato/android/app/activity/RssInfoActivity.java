package com.sydato.android.app.activity;

import android.os.Bundle;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.app.fragment.RssInfoFragment;
import com.sydato.android.util.Util;

/**
 * One feed item, opened from RssFragment: its extras go to RssInfoFragment, "actionbarTitle" is the
 * title.
 */
public class RssInfoActivity extends ModuleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("actionbarTitle"));
        // After recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            RssInfoFragment fragment = new RssInfoFragment();
            // This screen's extras go to the fragment, which reads the item from them.
            Util.transferExtras(this, fragment);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
