/*
 * Holds one row of guidebook_region: a nullable id, mapId and locationId plus four primitive
 * floats x, y, width and height. GuideRegionDao supplies the DaoSession through __setDaoSession.
 * getGuideLocation uses that session to load the GuideLocation keyed by locationId on first access
 * and caches it until locationId changes.
 */
package com.sydato.android.guide;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

/**
 * Entity mapped to table "guidebook_region".
 */
public class GuideRegion implements Serializable {

    private Long id;
    private Integer mapId;
    private Long locationId;
    private float x;
    private float y;
    private float width;
    private float height;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private GuideLocation guideLocation;
    /**
     * Records the locationId the cached guideLocation was loaded for; each access compares it with
     * the current locationId.
     */
    private Long guideLocation__resolvedKey;

    public GuideRegion() {
    }

    public GuideRegion(Long id, Integer mapId, Long locationId, float x, float y, float width, float height) {
        this.id = id;
        this.mapId = mapId;
        this.locationId = locationId;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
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

    public Integer getMapId() {
        return mapId;
    }

    public void setMapId(Integer mapId) {
        this.mapId = mapId;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** To-one relationship, resolved on first access. */
    public GuideLocation getGuideLocation() {
        Long __key = this.locationId;
        // A reload happens when nothing has been resolved yet or when setLocationId changed the
        // key. A null locationId leaves the resolved key null, so every call loads again.
        if (guideLocation__resolvedKey == null || !guideLocation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation guideLocationNew = targetDao.load(__key);
            // The object and its key are assigned together under the entity's lock, while the
            // database load itself runs outside the lock.
            synchronized (this) {
                guideLocation = guideLocationNew;
                guideLocation__resolvedKey = __key;
            }
        }
        return guideLocation;
    }
}
