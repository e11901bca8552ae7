package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "provider_account".
 */
public class ProviderAccount {

    /**
     * The primary key. If it is null on insert, SQLite assigns one.
     */
    private Long id;
    /**
     * All the other fields are free text columns that may be null. uuid has no unique constraint
     * in the table, so two accounts may share one.
     */
    private String provider;
    private String uuid;
    private String name;
    private String url;
    private String userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProviderAccountDao myDao;

    public ProviderAccount() {
    }

    public ProviderAccount(Long id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, with no validation. Nulls are kept and later written as
     * NULL.
     */
    public ProviderAccount(Long id, String provider, String uuid, String name, String url, String userId) {
        this.id = id;
        this.provider = provider;
        this.uuid = uuid;
        this.name = name;
        this.url = url;
        this.userId = userId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao and detaches the account, so delete, update and refresh
        // throw.
        myDao = daoSession != null ? daoSession.getProviderAccountDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached account fails here with DaoException instead of a NullPointerException.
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
