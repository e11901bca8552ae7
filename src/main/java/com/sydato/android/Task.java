package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "tasks".
 */
public class Task {

    /**
     * Null until inserted; TaskDao.updateKeyAfterInsert writes the SQLite row id back.
     */
    private Long id;
    private String productIdentifier;
    private String name;
    private Integer status;
    private String attachText;
    private String attachIdString;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    public Task() {
    }

    public Task(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches columns 0 to 5, which TaskDao.readEntity passes in that order.
     */
    public Task(Long id, String productIdentifier, String name, Integer status, String attachText, String attachIdString) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.status = status;
        this.attachText = attachText;
        this.attachIdString = attachIdString;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Only an attached entity has a DAO. A null session detaches it, and the three active
        // methods below then throw.
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAttachText() {
        return attachText;
    }

    public void setAttachText(String attachText) {
        this.attachText = attachText;
    }

    public String getAttachIdString() {
        return attachIdString;
    }

    public void setAttachIdString(String attachIdString) {
        this.attachIdString = attachIdString;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws when the entity was built with new and never inserted, loaded or otherwise
        // attached through TaskDao.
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
