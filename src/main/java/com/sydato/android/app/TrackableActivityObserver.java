package com.sydato.android.app;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;

/**
 * Reports its activity's resumes and pauses to the app-wide visibility helper, which turns them
 * into foreground and background tracking.
 */
public class TrackableActivityObserver extends ActivityDelegate.Observer {

    private final ObservableActivity activity;

    public TrackableActivityObserver(ObservableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume() {
        GuidebookApplication.activityVisibilityHelper.checkActivityResuming(activity);
    }

    @Override
    public void onPause() {
        GuidebookApplication.activityVisibilityHelper.checkActivityPausing(activity);
    }
}
