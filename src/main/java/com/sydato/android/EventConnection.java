package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "event_connection".
 */
public class EventConnection {

    /**
     * Primary key. It maps to an INTEGER PRIMARY KEY column, so an insert with this left null gets
     * the generated rowid written back here.
     */
    private Long id;
    private Long eventId;
    /**
     * Stored as TEXT, unlike the two numeric id fields.
     */
    private String userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventConnectionDao myDao;

    public EventConnection() {
    }

    /**
     * Only the key is set. eventId and userId stay null.
     */
    public EventConnection(Long id) {
        this.id = id;
    }

    public EventConnection(Long id, Long eventId, String userId) {
        this.id = id;
        this.eventId = eventId;
        this.userId = userId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, and then delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getEventConnectionDao() : null;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
