/*
 * Collects an event name and properties into a HashMap, and build wraps them in a TrackerEvent.
 * The same map is handed over, so later addProperty calls on the builder also change the built
 * event.
 */
package com.sydato.android.controller.analytics;

import java.util.HashMap;
import java.util.Map;

public class TrackerEventBuilder {

    private String event;

    private Map<String, Object> properties;

    public TrackerEventBuilder() {
        properties = new HashMap<>();
    }

    public TrackerEventBuilder setEvent(String event) {
        this.event = event;
        return this;
    }

    public TrackerEventBuilder addProperty(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    public TrackerEvent build() {
        return new TrackerEvent(event, properties);
    }

}
