package com.sydato.android;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "guide_menu_state".
 */
public class GuideMenuState {

    /**
     * Primary key. It maps to an INTEGER PRIMARY KEY column, so an insert with this left null gets
     * the generated rowid written back here.
     */
    private Long id;
    /**
     * An Integer, not a Long. It is written with bindLong but read back with getInt, so only
     * values inside int range come back intact.
     */
    private Integer guideId;
    private String userId;
    private Long currentFolderId;
    private Long selectedMenuItemId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideMenuStateDao myDao;

    public GuideMenuState() {
    }

    /**
     * Only the key is set. All other fields stay null.
     */
    public GuideMenuState(Long id) {
        this.id = id;
    }

    public GuideMenuState(Long id, Integer guideId, String userId, Long currentFolderId, Long selectedMenuItemId) {
        this.id = id;
        this.guideId = guideId;
        this.userId = userId;
        this.currentFolderId = currentFolderId;
        this.selectedMenuItemId = selectedMenuItemId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, and then delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getGuideMenuStateDao() : null;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getCurrentFolderId() {
        return currentFolderId;
    }

    public void setCurrentFolderId(Long currentFolderId) {
        this.currentFolderId = currentFolderId;
    }

    public Long getSelectedMenuItemId() {
        return selectedMenuItemId;
    }

    public void setSelectedMenuItemId(Long selectedMenuItemId) {
        this.selectedMenuItemId = selectedMenuItemId;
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
