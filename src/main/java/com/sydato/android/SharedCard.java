package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "shared_card".
 */
public class SharedCard {

    /**
     * Stays null until the row is inserted; SharedCardDao.updateKeyAfterInsert then stores the
     * SQLite row id here.
     */
    private Long id;
    private String cardId;
    private String connectionId;
    private Integer requestStatus;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SharedCardDao myDao;

    public SharedCard() {
    }

    public SharedCard(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches columns 0 to 3, which SharedCardDao.readEntity reads in that
     * order.
     */
    public SharedCard(Long id, String cardId, String connectionId, Integer requestStatus) {
        this.id = id;
        this.cardId = cardId;
        this.connectionId = connectionId;
        this.requestStatus = requestStatus;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh throw DaoException until
        // the entity is attached again.
        myDao = daoSession != null ? daoSession.getSharedCardDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public Integer getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(Integer requestStatus) {
        this.requestStatus = requestStatus;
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
    /** The card as shared with the connection, with the given request status. */
    public static SharedCard create(Card card, Connection connection, int requestStatus) {
        // The null id lets SQLite assign the key on insert. The card and connection must be
        // non-null, or this throws NullPointerException. Nothing checks whether the same card and
        // connection pair already exists.
        return new SharedCard(null, card.getId(), connection.getId(), requestStatus);
    }
    // KEEP METHODS END
}
