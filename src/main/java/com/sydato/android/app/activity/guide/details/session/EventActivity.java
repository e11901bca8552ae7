/*
 * Details screen for a single event, opened through the intent that getIntent builds.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.model.GuideParams;

public class EventActivity extends DetailsActivity {

    /**
     * Stores the event id under "id" as a decimal string, unlike PoiActivity's long, so readers of
     * this extra must parse a string.
     */
    public static Intent getIntent(Context context, int guideId, long eventId) {
        Intent result = new Intent(context, EventActivity.class);
        new GuideParams(guideId).setAsExtras(result);
        result.putExtra("id", String.valueOf(eventId));
        return result;
    }

    public EventActivity() {
        super(1);
    }
}
