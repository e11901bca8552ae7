package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "card".
 */
public class Card {

    /**
     * This is a text primary key that the DAO never derives from the row id, so the caller must
     * set it before insert.
     */
    private String id;
    private String userId;
    private String titlePrimary;
    private String titleSecondary;
    private String details;
    private Long timestamp;
    /**
     * It is compared with -1, 0 and 1 below, and null matches none of them.
     */
    private Integer requestStatus;
    private Integer requestType;
    private Integer rank;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CardDao myDao;

    public Card() {
    }

    public Card(String id) {
        this.id = id;
    }

    public Card(String id, String userId, String titlePrimary, String titleSecondary, String details, Long timestamp, Integer requestStatus, Integer requestType, Integer rank) {
        this.id = id;
        this.userId = userId;
        this.titlePrimary = titlePrimary;
        this.titleSecondary = titleSecondary;
        this.details = details;
        this.timestamp = timestamp;
        this.requestStatus = requestStatus;
        this.requestType = requestType;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, and delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getCardDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitlePrimary() {
        return titlePrimary;
    }

    public void setTitlePrimary(String titlePrimary) {
        this.titlePrimary = titlePrimary;
    }

    public String getTitleSecondary() {
        return titleSecondary;
    }

    public void setTitleSecondary(String titleSecondary) {
        this.titleSecondary = titleSecondary;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
    }

    public Integer getRequestType() {
        return requestType;
    }

    public void setRequestType(Integer requestType) {
        this.requestType = requestType;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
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

    // KEEP METHODS - put your custom methods here
    /** The last request for this card failed (request status -1). */
    public boolean hasError() {
        // Calling equals on the constant keeps a null status from throwing, so null gives false.
        return Integer.valueOf(-1).equals(requestStatus);
    }

    /** A request for this card waits for the server (request status 0). */
    public boolean isPending() {
        return Integer.valueOf(0).equals(requestStatus);
    }

    /** Created on this device (request type 0) and not yet confirmed by the server. */
    public boolean isPendingCreate() {
        // Any status except 1 counts, including null and -1, so a create whose request failed is
        // still a pending create.
        return Integer.valueOf(0).equals(requestType) && !Integer.valueOf(1).equals(requestStatus);
    }

    public boolean isCreated() {
        // This is true when requestType is anything but 0 (null included), or when status is 1.
        return !isPendingCreate();
    }
    // KEEP METHODS END
}
