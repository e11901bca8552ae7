/*
 * Extends the id-carrying intent with the guide id extras written by GuideParams, and is the
 * factory used for most plain module screens.
 */
package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydato.android.model.GuideParams;

public class NewIntentFactory extends IdIntentFactory {

    public NewIntentFactory(Class<? extends Activity> activityClass) {
        super(activityClass);
    }

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context) {
        Intent intent = super.createBaseIntent(uri, context);
        // The guide extras are added after the id extra from IdIntentFactory.
        new GuideParams(uri.guideId).setAsExtras(intent);

        return intent;
    }
}
