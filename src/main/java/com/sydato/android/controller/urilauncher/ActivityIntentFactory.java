package com.sydato.android.controller.urilauncher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * An IntentFactory that launches an Activity
 */
public class ActivityIntentFactory extends ModuleIntentFactory {

    /**
     * The class to launch; passed straight to the Intent constructor on every call.
     */
    private final Class<? extends Activity> activityClass;

    @Override
    public Intent createBaseIntent(GuideUri uri, Context context)
    {
        // The uri is ignored here; subclasses or the caller add extras from it.
        return new Intent(context, activityClass);
    }

    /**
     * ActivityIntentFactory.
     *
     * @param activityClass The Activity that this IntentFactory will return an Intent for.
     */
    public ActivityIntentFactory(Class<? extends Activity> activityClass) {

        this.activityClass = activityClass;
    }
}
