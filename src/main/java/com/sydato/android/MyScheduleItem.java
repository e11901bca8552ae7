/*
 * Holds one row of the my_schedule_item table as a greenDAO entity: nullable boxed fields, plain
 * accessors, and delete, update and refresh calls that act on the database. Its DAO attaches it by
 * calling __setDaoSession, which caches that session's MyScheduleItemDao in myDao. Until then, or
 * after a null session is passed, delete, update and refresh throw DaoException instead of
 * touching the database. Setters change only the in-memory fields, so a change reaches the table
 * only through update() or a DAO call.
 */
package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "my_schedule_item".
 */
public class MyScheduleItem implements GreenDaoSyncable, GuideProvider<Long> {

    /**
     * Every field is a boxed type, so each one can hold null as well as a value, and the accessors
     * pass null through unchanged.
     */
    private Long id;
    private Integer guideId;
    private Long prior;
    private Boolean hidden;
    private String productIdentifier;
    private Integer status;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MyScheduleItemDao myDao;

    public MyScheduleItem() {
    }

    public MyScheduleItem(Long id) {
        this.id = id;
    }

    /**
     * Sets all eight fields at once, in the order id, guideId, prior, hidden, productIdentifier,
     * status, edited, received. Callers must keep this order exactly: prior, edited and received
     * are all Long, so swapping any two of them still compiles.
     */
    public MyScheduleItem(Long id, Integer guideId, Long prior, Boolean hidden, String productIdentifier, Integer status, Long edited, Long received) {
        this.id = id;
        this.guideId = guideId;
        this.prior = prior;
        this.hidden = hidden;
        this.productIdentifier = productIdentifier;
        this.status = status;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Looks up the DAO once per attach, so delete, update and refresh reuse it; passing null
        // detaches the entity and makes those calls fail.
        myDao = daoSession != null ? daoSession.getMyScheduleItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public Long getPrior() {
        return prior;
    }

    public void setPrior(Long prior) {
        this.prior = prior;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getEdited() {
        return edited;
    }

    public void setEdited(Long edited) {
        this.edited = edited;
    }

    public Long getReceived() {
        return received;
    }

    public void setReceived(Long received) {
        this.received = received;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Shared guard for delete, update and refresh: an item made with a constructor and never
        // attached through __setDaoSession has no DAO and fails here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
