/*
 * Plain holder for one row of guidebook_event_scheduletrack, pairing an eventId with a scheduleId
 * under its own id. Every field is a nullable Long, and there is no session or relation, so its
 * DAO only uses its getters and setters.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_event_scheduletrack".
 */
public class GuideScheduleTrackLookup {

    private Long id;
    private Long eventId;
    private Long scheduleId;

    public GuideScheduleTrackLookup() {
    }

    public GuideScheduleTrackLookup(Long id, Long eventId, Long scheduleId) {
        this.id = id;
        this.eventId = eventId;
        this.scheduleId = scheduleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
    }
}
