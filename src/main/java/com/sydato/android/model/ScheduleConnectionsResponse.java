package com.sydato.android.model;

import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;

import java.util.List;

/**
 * Capacity and attending connections for the events of one guide.
 */
public class ScheduleConnectionsResponse extends ServerResponseImpl {

    /**
     * The list given to setEvents is kept as is, not copied.
     */
    private List<EventLimitedSync> events;

    public List<EventLimitedSync> getEvents() {
        return events;
    }

    public void setEvents(List<EventLimitedSync> events) {
        this.events = events;
    }
}
