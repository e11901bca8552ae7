/*
 * Link row of the guidebook_event_location table that pairs an event id with a location id.
 * getLocation resolves locationId into a GuideLocation through the DaoSession that
 * GuideEventLocationDao attaches, and caches the result until locationId changes. An entity made
 * with new and never attached has no session, so that call throws.
 */
package com.sydato.android.guide;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "guidebook_event_location".
 */
public class GuideEventLocation {

    private Long id;
    private Long eventId;
    private Long locationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private GuideLocation location;
    /**
     * The locationId that location was loaded for; null means nothing has been resolved yet.
     */
    private Long location__resolvedKey;

    public GuideEventLocation() {
    }

    public GuideEventLocation(Long id, Long eventId, Long locationId) {
        this.id = id;
        this.eventId = eventId;
        this.locationId = locationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    /** To-one relationship, resolved on first access. */
    public GuideLocation getLocation() {
        Long __key = this.locationId;
        // A changed locationId, for example after setLocationId, makes the cached location stale
        // and triggers a reload.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation locationNew = targetDao.load(__key);
            // The location and its key are set together under the lock, so another thread never
            // sees one updated without the other.
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }
}
