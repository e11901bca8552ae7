/*
 * Row linking a poiId to a locationId. getLocation lazily loads the GuideLocation that locationId
 * refers to through the session's GuideLocationDao and caches it. The cache is keyed by the id it
 * was loaded for, so changing locationId makes the next call reload.
 */
package com.sydato.android.guide;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "guidebook_poi_location".
 */
public class GuidePoiLocation {

    private Long id;
    private Long poiId;
    private Long locationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private GuideLocation location;
    /**
     * Id the cached location was loaded for; it stays null before the first load and after loading
     * for a null locationId.
     */
    private Long location__resolvedKey;

    public GuidePoiLocation() {
    }

    public GuidePoiLocation(Long id, Long poiId, Long locationId) {
        this.id = id;
        this.poiId = poiId;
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

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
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
        // A null resolved key always reloads, so with a null locationId every call goes back to
        // the session.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation locationNew = targetDao.load(__key);
            // Both fields are written under the instance lock so they change as a pair.
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }
}
