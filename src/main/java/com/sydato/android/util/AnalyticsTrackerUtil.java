/*
 * Routes analytics events and persistent properties from app code to the tracker returned by
 * AnalyticsTrackerFactory, and holds the shared event names, property keys and property values
 * used to build TrackerEvent objects. Each method that takes an event first passes it through
 * shouldTrackEvent. That check drops events with no name, and events tied to a guide that is not
 * downloaded or whose summary does not allow logging. Queue lookups and persistent-property calls
 * go straight to the tracker without that check. The tracker is fetched from the factory on every
 * call rather than kept in a field.
 */
package com.sydato.android.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.sydato.android.appcore.R;
import com.sydato.android.controller.analytics.AnalyticsTracker;
import com.sydato.android.controller.analytics.AnalyticsTrackerFactory;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.model.GuideSummary;

public class AnalyticsTrackerUtil {

    /**
     * Property keys set on a TrackerEvent; EVENT_PROPERTY_GUIDE_ID is also read by
     * shouldTrackEvent to decide whether an event is sent at all.
     */
    public static final String EVENT_PROPERTY_PHOTO_ID = "photo_id";
    public static final String EVENT_PROPERTY_EVENT_ID = "event_id";
    public static final String EVENT_PROPERTY_GUIDE_ID = "guide_id";
    public static final String EVENT_PROPERTY_POI_ID = "poi_id";
    public static final String EVENT_PROPERTY_POI_CATEGORY_ID = "poi_category_id";
    public static final String EVENT_PROPERTY_SPONSOR_ID = "sponsor_id";
    public static final String EVENT_PROPERTY_MENUITEM_ID = "menuitem_id";
    public static final String EVENT_PROPERTY_MENUITEM_TYPE = "menuitem_type";
    public static final String EVENT_PROPERTY_MENUITEM_PURPOSE = "menuitem_purpose";

    public static final String EVENT_PROPERTY_VALUE_LINK = "link";
    public static final String EVENT_PROPERTY_VALUE_CODE = "code";

    public static final String EVENT_PROPERTY_SEARCH_HISTORY = "search_history";
    public static final String EVENT_PROPERTY_PLATFORM = "platform";
    public static final String PROPERTY_PLATFORM_ID = "platform_id";
    public static final String EVENT_PROPERTY_DURATION = "duration";
    public static final String EVENT_PROPERTY_START_TIME = "start_time";

    public static final String EVENT_PROPERTY_CONTENT_ID = "content_id";
    public static final String EVENT_PROPERTY_CONTENT_TYPE = "content_type";

    public static final String EVENT_PROPERTY_TYPE_EVENT = "Event";
    public static final String EVENT_PROPERTY_TYPE_GUIDE = "Guide";
    public static final String EVENT_PROPERTY_TYPE_NOTE = "Note";
    public static final String EVENT_PROPERTY_TYPE_NOTES = "Notes";
    public static final String EVENT_PROPERTY_TYPE_MAP = "Map";
    public static final String EVENT_PROPERTY_TYPE_PHOTO = "Photo";
    public static final String EVENT_PROPERTY_TYPE_POI = "POI";
    public static final String EVENT_PROPERTY_TYPE_ALBUM = "Album";

    public static final String EVENT_PROPERTY_MODE = "mode";
    public static final String EVENT_PROPERTY_DOWNLOAD_METHOD = "download_method";
    public static final String EVENT_PROPERTY_DOWNLOAD_DURATION = "download_duration";
    public static final String EVENT_PROPERTY_VALUE_BUNDLED = "bundled";
    public static final String EVENT_PROPERTY_VALUE_ROOT = "root";
    public static final String EVENT_PROPERTY_VALUE_SEARCH = "search";
    public static final String EVENT_PROPERTY_VALUE_BROWSE = "browse";
    public static final String EVENT_PROPERTY_VALUE_SCAN = "scan";
    public static  final String EVENT_PROPERTY_VALUE_ALBUM = "album";
    public static  final String EVENT_PROPERTY_VALUE_CAMERA = "camera";

    public static final String EVENT_PROPERTY_GUIDE_DOWNLOAD_CANCEL_CONTEXT = "context";

    /**
     * Event names; an event named EVENT_NAME_GUIDE_DOWNLOAD is tracked whatever its guide_id
     * holds, because shouldTrackEvent checks this name before any guide lookup.
     */
    public static final String EVENT_NAME_GUIDE_DOWNLOAD = "GuideDownload";
    public static final String EVENT_NAME_GUIDE_DOWNLOAD_VIEW_CANCEL = "GuideDownloadViewCancel";

    public static final String EVENT_NAME_GUIDE_MENUITEM_LAUNCH = "GuideMenuItemLaunch";

    public static final String EVENT_NAME_PHOTO_VIEW = "PhotoView";
    public static final String EVENT_NAME_PHOTO_UPLOAD = "PhotoUpload";

    public static final String EVENT_NAME_EVENT_PAGE_VIEW = "EventView";
    public static final String EVENT_NAME_POI_PAGE_VIEW = "POIView";

    public static final String EVENT_NAME_SOCIAL_SHARE = "SocialShare";

    public static final String EVENT_NAME_NOTE_TAKEN = "NoteTaken";

    public static final String EVENT_NAME_APP_SESSION = "AppSession";

    /**
     * Keys passed to the persistent-property methods; PROPERTY_DEVICE_ID is the one
     * setDeviceIdProperty registers.
     */
    public static final String PROPERTY_GUIDE_USER_GENDER = "guide_user_gender";
    public static final String PROPERTY_GUIDE_USER_ID = "guide_user_id";
    public static final String PROPERTY_DEVICE_ID = "device_id";


    public static final String EVENT_PROPERTY_VALUE_GENDER_MALE = "m";
    public static final String EVENT_PROPERTY_VALUE_GENDER_FEMALE = "f";
    public static final String EVENT_PROPERTY_VALUE_GENDER_UNKNOWN = "unknown";

    public static final String EVENT_NAME_SPONSOR_BANNER_AD_PRESENTED = "BannerPresented";
    public static final String EVENT_NAME_SPONSOR_BANNER_AD_TAPPED = "BannerTapped";

    /**
     * Sends the event through the tracker only if shouldTrackEvent accepts it; a rejected event is
     * dropped silently, and the caller gets no result telling it so.
     */
    public static void trackEvent(TrackerEvent event) {
        if (!shouldTrackEvent(event)) {
            return;
        }

        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.trackEvent(event);
    }

    /**
     * Hands the event to the tracker's queue instead of sending it at once, after the same
     * acceptance check as trackEvent.
     */
    public static void enqueueTrackingEvent(TrackerEvent event) {
        if (!shouldTrackEvent(event)) {
            return;
        }

        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.enqueueTrackingEvent(event);
    }

    /**
     * Same check as the single-argument form, but id is passed through to the tracker together
     * with the event.
     */
    public static void enqueueTrackingEvent(String id, TrackerEvent event) {
        if (!shouldTrackEvent(event)) {
            return;
        }

        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.enqueueTrackingEvent(id, event);
    }

    /**
     * This lookup is not filtered by shouldTrackEvent; the result is whatever the tracker returns
     * for key.
     */
    public static TrackerEvent dequeueTrackingEvent(String key) {
        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        return tracker.dequeueTrackingEvent(key);
    }

    public static boolean isTrackingEventQueued(String key) {
        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        return tracker.isTrackingEventQueued(key);
    }

    /**
     * Property calls skip shouldTrackEvent, so they are registered even when no event would be
     * tracked; how a repeated key is handled is up to the tracker.
     */
    public static void registerPersistentProperty(String key, String value) {
        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.registerPersistentProperty(key, value);
    }

    public static void registerPersistentPropertyOnce(String key, String value) {
        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.registerPersistentPropertyOnce(key, value);
    }

    public static void unregisterPersistentProperty(String key) {
        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.unregisterPersistentProperty(key);
    }

    /**
     * Reads the Android ID from Settings.Secure and registers it with the Once variant rather than
     * registerPersistentProperty; the value is passed on unchanged, including when it is null.
     */
    public static void setDeviceIdProperty(Context context) {
        String deviceId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        AnalyticsTracker tracker = AnalyticsTrackerFactory.getInstance().getTracker();
        tracker.registerPersistentPropertyOnce(PROPERTY_DEVICE_ID, deviceId);
    }

    /**
     * Reads the use_analytics boolean resource; none of the tracking methods here consult it, so
     * callers check it themselves before tracking.
     */
    public static boolean isAnalyticsTrackerEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.use_analytics);
    }

    /**
     * Accepts an event only if its name is non-empty and one of these holds: it has no guide_id,
     * it is a GuideDownload event, or its guide_id is a positive number whose downloaded guide has
     * a summary with shouldLogEvents set. For example, PhotoView with guide_id "12" is tracked
     * only if guide 12 is downloaded and allows logging. With guide_id "0" or "-3" it is dropped.
     * GuideDownload with guide_id "12" is tracked without any lookup.
     */
    private static boolean shouldTrackEvent(TrackerEvent event) {
        boolean shouldTrackEvent = false;
        String guideId = event.getProperty(AnalyticsTrackerUtil.EVENT_PROPERTY_GUIDE_ID);

        if (!TextUtils.isEmpty(event.getEventName())) {
            // The name test comes first, so a GuideDownload event is never parsed or looked up; a
            // non-numeric guide_id on any other named event makes Integer.parseInt throw
            // NumberFormatException out of the calling tracking method.
            if (TextUtils.isEmpty(guideId) || event.getEventName().equals(EVENT_NAME_GUIDE_DOWNLOAD)) {
                shouldTrackEvent = true;
            } else if (Integer.parseInt(guideId) > 0) {
                // A guide that is not in the downloaded set has no summary, so it is not tracked.
                Guide guide = GuideSet.get().getDownloadedWithId(Integer.valueOf(guideId));
                GuideSummary guideSummary = guide != null ? guide.getSummary() : null;
                if (guideSummary != null && guideSummary.shouldLogEvents) {
                    shouldTrackEvent = true;
                }
            }

        }

        return shouldTrackEvent;
    }
}
