package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "todo_item".
 */
public class TodoItem implements GreenDaoSyncable, GuideProvider<String> {

    private String id;
    private String todoListId;
    private Boolean hidden;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TodoItemDao myDao;

    private TodoItemContent todoItemContent;
    /**
     * The id the cached content was loaded for; null means nothing has been resolved yet.
     */
    private String todoItemContent__resolvedKey;

    private TodoItemRank todoItemRank;
    private String todoItemRank__resolvedKey;

    public TodoItem() {
    }

    public TodoItem(String id) {
        this.id = id;
    }

    public TodoItem(String id, String todoListId, Boolean hidden, Long edited, Long received) {
        this.id = id;
        this.todoListId = todoListId;
        this.hidden = hidden;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity counts as detached from then on.
        myDao = daoSession != null ? daoSession.getTodoItemDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTodoListId() {
        return todoListId;
    }

    public void setTodoListId(String todoListId) {
        this.todoListId = todoListId;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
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

    /** To-one relationship, resolved on first access. */
    public TodoItemContent getTodoItemContent() {
        // The relation shares this item's primary key, so the content is looked up by id rather
        // than by a separate foreign-key field.
        String __key = this.id;
        // Reloads when nothing was resolved or id has changed since; after setId("b"), a cache
        // resolved for "a" is discarded. With a null id the resolved key stays null, so every call
        // loads again.
        if (todoItemContent__resolvedKey == null || !todoItemContent__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TodoItemContentDao targetDao = daoSession.getTodoItemContentDao();
            // The load runs outside the lock, so two threads may both load; the lock only makes
            // sure the cached object and its key are written together.
            TodoItemContent todoItemContentNew = targetDao.load(__key);
            synchronized (this) {
                todoItemContent = todoItemContentNew;
                todoItemContent__resolvedKey = __key;
            }
        }
        return todoItemContent;
    }

    public void setTodoItemContent(TodoItemContent todoItemContent) {
        synchronized (this) {
            this.todoItemContent = todoItemContent;
            // Setting the content replaces this item's id with the content's id, and null clears
            // the id; getTodoItemRank then looks up the rank under that new id.
            id = todoItemContent == null ? null : todoItemContent.getId();
            // Marks the cache as resolved for the new id, so the next getter call returns the
            // given object without a database load.
            todoItemContent__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TodoItemRank getTodoItemRank() {
        String __key = this.id;
        if (todoItemRank__resolvedKey == null || !todoItemRank__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TodoItemRankDao targetDao = daoSession.getTodoItemRankDao();
            TodoItemRank todoItemRankNew = targetDao.load(__key);
            synchronized (this) {
                todoItemRank = todoItemRankNew;
                todoItemRank__resolvedKey = __key;
            }
        }
        return todoItemRank;
    }

    public void setTodoItemRank(TodoItemRank todoItemRank) {
        synchronized (this) {
            this.todoItemRank = todoItemRank;
            // As with the content, the rank's id becomes this item's id, which in turn changes the
            // key used for the content relation.
            id = todoItemRank == null ? null : todoItemRank.getId();
            todoItemRank__resolvedKey = id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An item that the DAO has not attached has no myDao, so this and the update and refresh
        // calls throw until it is attached.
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
