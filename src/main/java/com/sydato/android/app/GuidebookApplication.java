/*
 * Sets up app-wide services once per process, before any activity runs. It publishes the
 * application and its resources in static fields and starts crash reporting and the analytics
 * tracker. It builds the visibility helper that feeds activity foreground and background moves to
 * an ActivityTrackingProcessor. It then opens the database and stores, runs the sync-database
 * migration, sets up push, and restores card and connection requests. When a tracked session ends,
 * sessionCompleteCallback sends the analytics event queued under the session's id, with its
 * duration and start time.
 */
package com.sydato.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.Push;
import com.sydato.android.controller.analytics.ActivityTrackingProcessor;
import com.sydato.android.controller.analytics.AnalyticsTrackerFactory;
import com.sydato.android.controller.analytics.MixPanelTracker;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.network.CardRequestRestorer;
import com.sydato.android.network.ConnectionRequestRestorer;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.StoreCache;
import com.sydato.android.persistence.TrackedSession;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.persistence.migration.Utils;
import com.sydato.android.util.ActivityVisibilityHelper;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.GuideSet;

/**
 * The app's Application: holds the app-wide context and resources for code that has no Context,
 * and starts crash reporting, analytics, push and the stores before any screen runs.
 */
public class GuidebookApplication extends Application {

    /**
     * Assigned first thing in onCreate, so anything reading these before Application.onCreate sees
     * null.
     */
    public static GuidebookApplication INSTANCE;
    public static Resources RESOURCES;

    /**
     * Shared by every TrackableActivityObserver, so moves between activities are seen app-wide.
     */
    static ActivityVisibilityHelper activityVisibilityHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        RESOURCES = getResources();

        // Started before the rest of set-up, so crashes in the steps below are reported.
        Crashlytics.start(this);
        CrashlyticsUtil.setKeyCommitHash(this);

        AnalyticsTrackerFactory.getInstance().setTracker(new MixPanelTracker(this));
        AnalyticsTrackerUtil.setDeviceIdProperty(this);
        AnalyticsTrackerUtil.registerPersistentPropertyOnce(AnalyticsTrackerUtil.PROPERTY_PLATFORM_ID,
                Build.getPlatformId(this));

        // sessionCompleteCallback is a field initialiser, run when the object is constructed,
        // before onCreate, so it is already non-null when passed here.
        final ActivityTrackingProcessor processor =
                new ActivityTrackingProcessor(TrackedSessionManager.getInstance(sessionCompleteCallback));
        // One helper for the whole process, kept static so every TrackableActivityObserver reports
        // to it. Each foreground or background move comes with the previous activity, and both go
        // straight to the processor.
        activityVisibilityHelper = new ActivityVisibilityHelper(new ActivityVisibilityHelper.ActivityVisibilityCallback() {
            @Override
            public void onActivityForeground(Activity activity, Activity previousActivity) {
                processor.processActivityForeground(activity, previousActivity);
            }

            @Override
            public void onActivityBackground(Activity activity, Activity previousActivity) {
                processor.processActivityBackground(activity, previousActivity);
            }
        });

        // The database and stores are set up before the migration, push and request restoration
        // that follow.
        GuidebookDatabase.initialize(this);
        GuideSet.initialize(this);
        StoreCache.initialize(this);
        Utils.migrateToSyncDb(this);

        Push.checkForPlayServices(this);
        Push push = Push.get(this);
        push.initialize(this);
        push.subscribeToUserAndAppChannel(this);

        CardRequestRestorer.restoreRequests(this);
        ConnectionRequestRestorer.restoreRequests(this);
    }

    /**
     * Sends the event queued under the session's id (a guide id for a download, or the event name)
     * with the session's length and start time.
     */
    private final TrackedSessionManager.SessionCompleteCallback sessionCompleteCallback =
            new TrackedSessionManager.SessionCompleteCallback() {
        @Override
        public void onSessionComplete(TrackedSession session) {
            // Null when nothing is queued under this id; then the ended session is dropped without
            // tracking.
            TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent(session.getUuid());

            if (event != null) {
                // Guide downloads report their length under the download-duration property, and
                // every other event under the plain duration property. For example, an event named
                // EVENT_NAME_GUIDE_DOWNLOAD gets EVENT_PROPERTY_DOWNLOAD_DURATION.
                String duration = AnalyticsTrackerUtil.EVENT_NAME_GUIDE_DOWNLOAD.equals(event.getEventName())
                        ? AnalyticsTrackerUtil.EVENT_PROPERTY_DOWNLOAD_DURATION
                        : AnalyticsTrackerUtil.EVENT_PROPERTY_DURATION;
                event.addProperty(duration, session.getSessionLength());
                event.addProperty(AnalyticsTrackerUtil.EVENT_PROPERTY_START_TIME, session.getStartTime());
                AnalyticsTrackerUtil.trackEvent(event);
            }
        }
    };
}
