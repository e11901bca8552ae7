package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.TutorialAdapter;
import com.sydato.android.util.Util;

/**
 * The pages that show how to use the guide menu, shown once per install; closing them returns
 * RESULT_OK, which opens the drawer.
 */
public class DrawerTutorial extends Activity {

    private static final String SHOWN = "drawer_tutorial_shown";

    public static void start(int requestCode, Activity activity) {
        if (Util.doOnce(SHOWN, activity)) {
            activity.startActivityForResult(new Intent(activity, DrawerTutorial.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_tutorial);
        ((ViewPager) findViewById(R.id.pager)).setAdapter(new TutorialAdapter(this));
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
