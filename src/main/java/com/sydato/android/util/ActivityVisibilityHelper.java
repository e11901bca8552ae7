/*
 * Turns per-activity visibility reports into foreground and background callbacks that also name
 * the previously foregrounded activity. Each activity class, keyed by its flattened component
 * name, gets its own ScreenVisibilityHelper on first resume, with this object as its callback. The
 * helper's reports then come back through onScreenForeground and onScreenBackground.
 */
package com.sydato.android.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks foreground and background transitions per activity component.
 * Call checkActivityResuming and checkActivityPausing from the activity's lifecycle events.
 */
public class ActivityVisibilityHelper implements ScreenVisibilityHelper.ScreenVisibilityCallback{
    /**
     * Keyed by component name, so instances of the same activity class share one helper.
     */
    private Map<String, ScreenVisibilityHelper> activities =
            new HashMap<String, ScreenVisibilityHelper>();

    private final ActivityVisibilityCallback activityVisibilityCallback;
    private Activity transitionActivity;

    public interface ActivityVisibilityCallback {

        void onActivityForeground(Activity activity, Activity previousActivity);

        void onActivityBackground(Activity activity, Activity previousActivity);
    }

    public ActivityVisibilityHelper(final ActivityVisibilityCallback activityVisibilityCallback){
        this.activityVisibilityCallback = activityVisibilityCallback;
    }


    public void checkActivityResuming(Activity activity) {
        // On the first resume of an unknown component, a helper is created and registered before
        // the resume is forwarded.
        if(activities.containsKey(activity.getComponentName().flattenToString())) {
            activities.get(activity.getComponentName().flattenToString()).checkScreenResuming(activity);
        } else {
            ScreenVisibilityHelper screenVisibilityHelper = new ScreenVisibilityHelper(this);
            activities.put(activity.getComponentName().flattenToString(), screenVisibilityHelper);
            screenVisibilityHelper.checkScreenResuming(activity);
        }
    }

    public void checkActivityPausing(Activity activity) {
        // A pause for a component with no registered helper is ignored.
        if(activities.containsKey(activity.getComponentName().flattenToString())) {
            activities.get(activity.getComponentName().flattenToString()).checkScreenPausing(activity);
        }
    }

    @Override
    public void onScreenForeground(Activity activity) {
        // On the first foreground the activity is reported as its own previous one. Afterwards the
        // previous is the last foregrounded activity, updated only after the callback.
        if (transitionActivity == null){
            transitionActivity = activity;
        }

        activityVisibilityCallback.onActivityForeground(activity, transitionActivity);

        transitionActivity = activity;
    }

    @Override
    public void onScreenBackground(Activity activity) {
        // Reports the last foregrounded activity as previous, then removes the helper, so the next
        // resume of this component creates a new one.
        activityVisibilityCallback.onActivityBackground(activity, transitionActivity);

        activities.remove(activity.getComponentName().flattenToString());
    }
}
