package com.sydato.android.controller.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.sydato.android.app.activity.CategoryActivity;
import com.sydato.android.app.activity.DownloadGuideActivity;
import com.sydato.android.app.activity.InitialActivity;
import com.sydato.android.app.activity.ScannerActivity;
import com.sydato.android.app.activity.SearchActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.util.AnalyticsTrackerUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This class targets a specific activity to support cross activity tracking such as transition
 * from one activity to another and tracking session duration.
 */
public class ActivityTrackingProcessor {

    /**
     * Maps activity classes to the event they take part in; unmapped activities yield null and are
     * ignored.
     */
    private static final Map<Class<? extends Activity>, String> ACTIVITY_EVENT_TRACKING = new HashMap<Class<? extends Activity>, String>() {{
        put(WebActivity.class, "BannerTapped");
        put(CategoryActivity.class, "GuideDownloadViewCancel");
        put(SearchActivity.class, "GuideDownloadViewCancel");
        put(DownloadGuideActivity.class, "GuideDownloadViewCancel");
        put(ScannerActivity.class, "GuideDownloadViewCancel");
        put(InitialActivity.class, "GuideDownloadViewCancel");
    }};

    private final TrackedSessionManager sessionManager;

    public ActivityTrackingProcessor(TrackedSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }


    /**
     * The download-cancel event is queued before a banner session starts; both depend on the queue
     * state.
     */
    public void processActivityForeground(Activity currentActivity, Activity lastActivity) {
        enqueueTrackingActivity(currentActivity, lastActivity);
        startSessionTracking(currentActivity);
    }

    public void processActivityBackground(Activity currentActivity, Activity nextActivity) {
        // The session ends before the queued event is dequeued, since isBannerTappedEvent needs
        // the event still queued.
        finishSessionTracking(currentActivity);
        trackTrackingActivity(currentActivity, nextActivity);
    }

    private void enqueueTrackingActivity(Activity currentActivity, Activity lastActivity) {
        String eventName = getEventType(currentActivity);

        // Only queues the event here; it is sent when the activity goes to background.
        if ("GuideDownloadViewCancel".equals(eventName)) {
            createDownloadViewCancelEvent(currentActivity, lastActivity);
        }
    }

    /**
     * Tracks the queued event of {@code currentActivity} if both activities are the root view,
     * or if {@code currentActivity} is a non-root download cancel view.
     */
    private void trackTrackingActivity(Activity currentActivity, Activity nextActivity) {
        String eventName = getEventType(currentActivity);

        // Leaving the initial activity for another initial activity sends its queued root event.
        if (isRootDownloadCancelView(currentActivity, nextActivity)) {
            // the root view is being relaunched, track it as root view
            trackActivityEvent(eventName);
        }
        else if (isDownloadCancelViewEvent(currentActivity)) {
            trackActivityEvent(eventName);
        }
    }

    private void startSessionTracking(Activity currentActivity) {
        String eventName = getEventType(currentActivity);

        if (isBannerTappedEvent(currentActivity)) {
            // if the tracking event has already been queued, a newly spawned WebActivity
            // starts a session
            sessionManager.startSession(eventName);
        }
    }

    private void finishSessionTracking(Activity currentActivity) {
        String eventName = getEventType(currentActivity);

        if (isBannerTappedEvent(currentActivity)) {
            // ends the session while the banner tracking event is still queued
            sessionManager.endSession(eventName);
        }
    }

    private String getEventType(Activity activity) {
        return ACTIVITY_EVENT_TRACKING.get(activity.getClass());
    }

    private void trackActivityEvent(String event) {
        // Dequeuing removes the event, so each queued event is sent at most once.
        TrackerEvent trackerEvent = AnalyticsTrackerUtil.dequeueTrackingEvent(event);

        if (trackerEvent != null) {
            AnalyticsTrackerUtil.trackEvent(trackerEvent);
        }
    }

    private void createDownloadViewCancelEvent(Activity currentActivity, Activity lastActivity) {
        // An empty context means the activity gets no event, for example CategoryActivity or
        // SearchActivity.
        String context = "";
        // lastActivity is dereferenced by getEventType and must not be null.
        boolean isPreviousViewCancel = "GuideDownloadViewCancel".equals(getEventType(lastActivity));

        if (currentActivity instanceof ScannerActivity) {
            context = "scan";
        } else if (currentActivity instanceof DownloadGuideActivity) {
            context = "code";
        } else if (currentActivity instanceof InitialActivity &&
                (lastActivity instanceof InitialActivity || !isPreviousViewCancel)) {
            // the initial activity is the root context if it follows itself
            // or if the last activity is not a download cancel view
            context = "root";
        }

        if (!TextUtils.isEmpty(context)) {
            AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder().setEvent("GuideDownloadViewCancel")
                    .addProperty("context", context)
                    .build());
        }
    }

    /**
     * Check if both {@code currentActivity} and {@code nextActivity} are the root initial activity.
     */

    private boolean isRootDownloadCancelView(Activity currentActivity, Activity nextActivity) {
        return (currentActivity instanceof InitialActivity &&
                nextActivity instanceof InitialActivity);
    }

    private boolean isDownloadCancelViewEvent(Activity activity) {
        return !(activity instanceof InitialActivity) && "GuideDownloadViewCancel".equals(getEventType(activity));
    }

    private boolean isBannerTappedEvent(Activity activity) {
        return "BannerTapped".equals(getEventType(activity)) &&
                AnalyticsTrackerUtil.isTrackingEventQueued("BannerTapped");
    }
}
