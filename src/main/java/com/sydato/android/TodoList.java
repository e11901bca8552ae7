package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "todo_list".
 */
public class TodoList implements GreenDaoSyncable, GuideProvider<String> {

    private String id;
    private Boolean hidden;
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TodoListDao myDao;

    private TodoListDetails todoListDetails;
    private String todoListDetails__resolvedKey;

    public TodoList() {
    }

    public TodoList(String id) {
        this.id = id;
    }

    public TodoList(String id, Boolean hidden, Long edited, Long received) {
        this.id = id;
        this.hidden = hidden;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTodoListDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
    public TodoListDetails getTodoListDetails() {
        String __key = this.id;
        // The details share this list's id as their key. The cache is reloaded whenever the id
        // differs from the key it was resolved with: after setId("b"), the next call loads the
        // details with id "b". A null id leaves the resolved key null, so every call queries
        // again.
        if (todoListDetails__resolvedKey == null || !todoListDetails__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TodoListDetailsDao targetDao = daoSession.getTodoListDetailsDao();
            // The load runs outside the lock, so two threads may both load; the later write wins.
            TodoListDetails todoListDetailsNew = targetDao.load(__key);
            // The object and its key are set together under the lock, so a reader never sees one
            // without the other.
            synchronized (this) {
                todoListDetails = todoListDetailsNew;
                todoListDetails__resolvedKey = __key;
            }
        }
        return todoListDetails;
    }

    public void setTodoListDetails(TodoListDetails todoListDetails) {
        synchronized (this) {
            this.todoListDetails = todoListDetails;
            // Setting the details also rewrites this list's own id to theirs. Null details clear
            // the id, and the list then no longer matches its stored row.
            id = todoListDetails == null ? null : todoListDetails.getId();
            todoListDetails__resolvedKey = id;
        }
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
    /** The items of this list that are not hidden, queried on each call so that added and hidden items show at once. */
    public List<TodoItem> getActiveTodoItemList() {
        // The item DAO is reached through the session, so a detached list cannot query.
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Items whose hidden column is NULL do not match, since SQL equality never matches NULL.
        return daoSession.getTodoItemDao().queryBuilder()
                .where(TodoItemDao.Properties.TodoListId.eq(id), TodoItemDao.Properties.Hidden.eq(false)).list();
    }
    // KEEP METHODS END
}
