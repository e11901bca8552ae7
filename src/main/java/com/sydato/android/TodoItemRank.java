package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "todo_item_rank".
 */
public class TodoItemRank implements GreenDaoSyncable, GuideProvider<String> {

    /**
     * The id is the primary key and is set by the caller, never by the database. It must be set
     * before insert, because the DAO keeps this value as the key after insert.
     */
    private String id;
    private Integer rank;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TodoItemRankDao myDao;

    public TodoItemRank() {
    }

    public TodoItemRank(String id) {
        this.id = id;
    }

    public TodoItemRank(String id, Integer rank, Long edited, Long received) {
        this.id = id;
        this.rank = rank;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session. Passing null detaches the entity, and delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getTodoItemRankDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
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
        // This check fails for entities built with a constructor and not yet loaded or inserted
        // through the DAO.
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
