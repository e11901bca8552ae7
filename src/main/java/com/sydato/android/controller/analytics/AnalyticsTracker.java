/*
 * Contract for analytics back ends: send an event now, hold named events for a later dequeue and
 * send, and set or clear persistent properties by key.
 */
package com.sydato.android.controller.analytics;

public interface AnalyticsTracker {

    void trackEvent(TrackerEvent event);

    void enqueueTrackingEvent(TrackerEvent event);

    void enqueueTrackingEvent(String eventName, TrackerEvent event);

    TrackerEvent dequeueTrackingEvent(String eventName);

    boolean isTrackingEventQueued(String eventName);

    void registerPersistentProperty(String key, String value);

    void registerPersistentPropertyOnce(String key, String value);

    void unregisterPersistentProperty(String key);

}
