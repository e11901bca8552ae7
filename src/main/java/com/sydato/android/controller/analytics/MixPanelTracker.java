/*
 * Sends analytics events to Mixpanel and keeps a local queue of pending events keyed by event
 * name. Whether anything happens is fixed once, in the constructor, from the use_analytics boolean
 * resource. When that resource is false, every method is a no-op, dequeueTrackingEvent returns
 * null and isTrackingEventQueued returns false. A queued event stays until it is dequeued, and the
 * caller then decides whether to send it with trackEvent.
 */
package com.sydato.android.controller.analytics;

import android.content.Context;

import com.sydato.android.appcore.R;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MixPanelTracker implements AnalyticsTracker {

    private final MixpanelAPI tracker;

    private boolean isEnabled = false;

    /**
     * Holds one pending event per name, so enqueueing a second event with the same name replaces
     * the first.
     */
    private Map<String, TrackerEvent> events;

    public MixPanelTracker(Context context) {
        tracker = MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixpanel_project_token));
        setEnableTracker(context.getResources().getBoolean(R.bool.use_analytics));
        events = new HashMap<>();
    }

    @Override
    public void trackEvent(TrackerEvent event) {
        // The property map becomes the event's JSON properties.
        if (isEnabled())
            tracker.track(event.getEventName(), new JSONObject(event.getProperties()));
    }

    @Override
    public void enqueueTrackingEvent(TrackerEvent event) {
        if (isEnabled())
            events.put(event.getEventName(), event);
    }

    @Override
    public void enqueueTrackingEvent(String eventName, TrackerEvent event) {
        if (isEnabled())
            events.put(eventName, event);
    }

    @Override
    public TrackerEvent dequeueTrackingEvent(String eventName) {
        TrackerEvent result = null;

        // Removing the event on read means each queued event can be retrieved only once; an
        // unknown name gives null.
        if (isEnabled()) {
            result = events.get(eventName);
            events.remove(eventName);
        }

        return result;
    }

    @Override
    public boolean isTrackingEventQueued(String eventName) {
        return isEnabled() ? events.containsKey(eventName) : false;
    }

    @Override
    public void registerPersistentProperty(String key, String value) {
        if (isEnabled())
            tracker.registerSuperProperties(getPropertyFrom(key, value));
    }

    @Override
    public void registerPersistentPropertyOnce(String key, String value) {
        if (isEnabled())
            tracker.registerSuperPropertiesOnce(getPropertyFrom(key, value));
    }

    @Override
    public void unregisterPersistentProperty(String key) {
        if (isEnabled())
            tracker.unregisterSuperProperty(key);
    }

    /**
     * If put throws, the empty object is returned and registering it adds nothing.
     */
    private JSONObject getPropertyFrom(String key, String value) {
        JSONObject props = new JSONObject();

        try {
            props.put(key, value);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return props;
    }

    private boolean isEnabled() {
        return isEnabled;
    }

    private void setEnableTracker(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
}
