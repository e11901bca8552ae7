/*
 * Holds the values of one event-to-track link: a row id and the two linked ids. It has only
 * getters and setters, and all three fields are nullable Longs, so a column that is absent stays
 * null instead of becoming zero.
 */
package com.sydato.android.guide;

/**
 * Entity mapped to table "guidebook_event_track".
 */
public class GuideEventTrack {

    private Long id;
    private Long eventId;
    private Long trackId;

    public GuideEventTrack() {
    }

    public GuideEventTrack(Long id, Long eventId, Long trackId) {
        this.id = id;
        this.eventId = eventId;
        this.trackId = trackId;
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

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }
}
