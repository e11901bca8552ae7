/*
 * Details screen for a single point of interest, opened through the intent that getIntent builds.
 */
package com.sydato.android.app.activity.guide.details.poi;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.guide.details.DetailsActivity;
import com.sydato.android.model.GuideParams;

public class PoiActivity extends DetailsActivity {

    /**
     * Puts the guide params, a "category" string and the POI id as a long under "id"; readers of
     * this extra must use the long type, whereas EventActivity stores its id as a string.
     */
    public static Intent getIntent(Context context, int guideId, long poiId, String category) {
        Intent result = new Intent(context, PoiActivity.class);
        new GuideParams(guideId).setAsExtras(result);
        result.putExtra("category", category);
        result.putExtra("id", poiId);
        return result;
    }

    public PoiActivity() {
        super(2);
    }
}
