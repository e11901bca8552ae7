/*
 * Holds one analytics event: its name, the property map stored as given without a copy, and a
 * random UUID made per instance. getProperty returns an empty string for a missing or null value.
 * addProperty does nothing when the map is null and returns the event for chaining.
 */
package com.sydato.android.controller.analytics;

import java.util.Map;
import java.util.UUID;

public class TrackerEvent {

    private String eventName;

    private Map<String, Object> properties;

    private String uuid;

    public TrackerEvent(String eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
        this.uuid = UUID.randomUUID().toString();;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        Object value = properties.get(key);
        return value != null ? String.valueOf(value) : "";
    }

    public TrackerEvent addProperty(String key, Object value) {
        if (properties != null) {
            properties.put(key, value);
        }

        return this;
    }

    public String getUuid() {
        return uuid;
    }
}
