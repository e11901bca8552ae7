package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "todo_item_content".
 */
public class TodoItemContent implements GreenDaoSyncable, GuideProvider<String> {

    /**
     * Primary key; the DAO keeps it as given on insert rather than replacing it with the SQLite
     * row id.
     */
    private String id;
    private String title;
    /**
     * Boxed so a NULL column reads back as null; stored as 1 for true and 0 for false.
     */
    private Boolean completed;
    private String attachmentName;
    private String attachmentUrl;
    /**
     * Boxed so NULL in the database reads back as null rather than 0.
     */
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TodoItemContentDao myDao;

    public TodoItemContent() {
    }

    public TodoItemContent(String id) {
        this.id = id;
    }

    public TodoItemContent(String id, String title, Boolean completed, String attachmentName, String attachmentUrl, Long edited, Long received) {
        this.id = id;
        this.title = title;
        this.completed = completed;
        this.attachmentName = attachmentName;
        this.attachmentUrl = attachmentUrl;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes the active-entity methods below throw.
        myDao = daoSession != null ? daoSession.getTodoItemContentDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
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
        // Content built with a constructor has no myDao until its DAO attaches it, so this throws
        // instead of deleting.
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
