package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;
import com.sydato.android.util.UserLikeUtil;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "user_like".
 */
public class UserLike implements GreenDaoSyncable, GuideProvider<String> {

    /**
     * The id is composed from owner, objectId and contentTypeName by setDefaultId, so one owner
     * and object pair maps to one row.
     */
    private String id;
    private Long objectId;
    private String contentTypeName;
    private Boolean hidden;
    private Boolean createdByAccount;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserLikeDao myDao;

    public UserLike() {
    }

    public UserLike(String id) {
        this.id = id;
    }

    public UserLike(String id, Long objectId, String contentTypeName, Boolean hidden, Boolean createdByAccount, Long edited, Long received) {
        this.id = id;
        this.objectId = objectId;
        this.contentTypeName = contentTypeName;
        this.hidden = hidden;
        this.createdByAccount = createdByAccount;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and delete, update and refresh then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getUserLikeDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public void setContentTypeName(String contentTypeName) {
        this.contentTypeName = contentTypeName;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getCreatedByAccount() {
        return createdByAccount;
    }

    public void setCreatedByAccount(Boolean createdByAccount) {
        this.createdByAccount = createdByAccount;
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
        // This check fails for entities not loaded or inserted through the DAO.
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
    /** Sets the id that UserLikeUtil finds the like by: owner, object id and content type. */
    public void setDefaultId(String gbstOrDeviceId) {
        // This reads objectId and contentTypeName, so they must be set before the call. Changing
        // them later does not update the id. Calling this on a stored like changes its primary
        // key, so a later update or delete targets a different row.
        id = UserLikeUtil.getComposedId(gbstOrDeviceId, objectId, contentTypeName);
    }
    // KEEP METHODS END
}
