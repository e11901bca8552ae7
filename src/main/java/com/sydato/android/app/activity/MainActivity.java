package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.dialog.DeleteGuideDialog;
import com.sydato.android.appcore.R;
import com.sydato.android.messaging.event.GuideDeleteRequested;
import com.sydato.android.persistence.AppPreferences;
import com.sydato.android.ui.view.GuideList;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;

import de.greenrobot.event.EventBus;

/**
 * "My Guides": the guides on the device and those downloading. A tap opens a guide's home, its
 * delete button asks before deleting, and the add button leads to the catalogue.
 */
public class MainActivity extends ObservableActivity implements GuideList.GuideCountListener,
        AdapterView.OnItemClickListener, DeleteGuideDialog.Callback {

    private static final String INITIAL_ACTIVITY = "com.sydato.android.app.activity.InitialActivity";

    private GuideList guideList;
    private View header;
    private AppPreferences preferences;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before the GuideList, whose constructor already reports the count.
        preferences = new AppPreferences(this);
        header = findViewById(R.id.header);
        guideList = new GuideList((GridView) findViewById(R.id.gridView), this);
        guideList.setOnItemClickListener(this);

        findViewById(R.id.add_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClassName(MainActivity.this, INITIAL_ACTIVITY));
            }
        });

        EventBus.getDefault().register(guideList);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(guideList);
        super.onDestroy();
    }

    public void onEventMainThread(GuideDeleteRequested event) {
        new DeleteGuideDialog(event.guide, this, this).show();
    }

    @Override
    public void onCountChanged(int count) {
        header.setVisibility(preferences.showHeaderMyGuides(count) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Guide guide = guideList.getItem(position);

        // A guide still downloading has no database yet to open.
        if (!(guide instanceof GuideDownloading)) {
            ContainerActivity.start(this, guide.getGuideId());
        }
    }

    @Override
    public void onGuideDeleteQueued() {
        // The list follows GuideSet, which drops the guide once it is deleted.
    }
}
