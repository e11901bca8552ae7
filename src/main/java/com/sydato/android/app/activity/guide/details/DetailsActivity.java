/*
 * Base activity for a detail screen whose subclass fixes the type in its constructor. onCreate
 * builds a DetailsContext for the type, guide and item id and uses it to pick overlay mode and the
 * title. It then inflates the shared details layout, adds notes and share menu entries, and logs a
 * page view on a fresh start.
 */
package com.sydato.android.app.activity.guide.details;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sydato.android.app.activity.guide.ModuleActivity;
import com.sydato.android.app.activity.guide.NotesMenuItem;
import com.sydato.android.appcore.R;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.AnalyticsTrackerUtil;

public abstract class DetailsActivity extends ModuleActivity {

    private final int type;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before any content is set because requestFeature below only works before
        // setContentView.
        DetailsContext context = DetailsLayout.getContext(this, type, guideId, id);

        if (!TextUtils.isEmpty(context.getImage())) {
            // A screen with an image gets an overlaid action bar on Honeycomb and later, matching
            // BannerOverlay, which hides itself in the other cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
            }
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(context.getTitle());

        View contentView = DetailsLayout.inflate(context, getLayoutInflater(), (ViewGroup) getWindow().getDecorView(), R.layout.activity_details);
        setContentView(contentView);

        // Add notes
        NotesMenuItem.addIfHasNotes(this, contentView, guideId, menuObservable, 0);
        DetailsLayout.addShareButton(this, contentView, guideId, menuObservable, 1);
        // A non-null state means the activity is being recreated, so skipping then avoids counting
        // one visit twice.
        if (savedInstanceState == null) {
            trackPageView();
        }
    }

    protected DetailsActivity(int type) {
        this.type = type;
    }

    // type 1 is an event, type 2 a point of interest
    private void trackPageView() {
        String eventType;
        if (type == 1) {
            eventType = "EventView";
        } else {
            eventType = "POIView";
        }
        String key = (type == 1) ? "event_id" : "poi_id";

        TrackerEvent event = new TrackerEventBuilder()
                .setEvent(eventType)
                .addProperty(key, id)
                .addProperty("guide_id", guideId)
                .build();
        // Only point-of-interest views carry a category, taken from the intent's "category" extra
        // when it is non-empty.
        if (getIntent() != null && type == 2) {
            String category = getIntent().getStringExtra("category");
            if (!TextUtils.isEmpty(category)) {
                event.addProperty("poi_category_id", category);
            }
        }
        AnalyticsTrackerUtil.trackEvent(event);
    }

}
