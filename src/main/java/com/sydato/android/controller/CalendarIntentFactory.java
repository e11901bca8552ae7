/*
 * Builds intents for CalendarActivity from a guide URI. The product-identifier factory makes the
 * base intent, and this class adds the URI's guide id as the "guideId" extra.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.CalendarActivity;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.ProductIdentifierIntentFactory;

public class CalendarIntentFactory extends ProductIdentifierIntentFactory {

    public CalendarIntentFactory() {
        super(CalendarActivity.class);
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent calendarIntent = super.createBaseIntent(uri, context);
        calendarIntent.putExtra("guideId", uri.guideId);
        return calendarIntent;
    }
}
