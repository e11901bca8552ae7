package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "current_sponsor".
 */
public class CurrentSponsor {

    /**
     * Primary key. It maps to an INTEGER PRIMARY KEY column, which SQLite treats as the rowid, so
     * an insert with this left null gets a generated key written back here.
     */
    private Long guideId;
    private Long sponsorId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CurrentSponsorDao myDao;

    public CurrentSponsor() {
    }

    /**
     * Only the key is set. sponsorId stays null until it is set or the entity is refreshed.
     */
    public CurrentSponsor(Long guideId) {
        this.guideId = guideId;
    }

    public CurrentSponsor(Long guideId, Long sponsorId) {
        this.guideId = guideId;
        this.sponsorId = sponsorId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, and then delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getCurrentSponsorDao() : null;
    }

    public Long getGuideId() {
        return guideId;
    }

    public void setGuideId(Long guideId) {
        this.guideId = guideId;
    }

    public Long getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(Long sponsorId) {
        this.sponsorId = sponsorId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
