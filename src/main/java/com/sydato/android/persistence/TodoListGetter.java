package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoList;

public class TodoListGetter {
    private final DaoSession daoSession;
    private final String guideId;

    /**
     * Opens a new app session on each construction instead of taking an existing one.
     */
    public TodoListGetter(Context context, String guideId) {
        this.daoSession = new GuidebookDatabase(context).newAppSession();
        this.guideId = guideId;
    }

    /**
     * The int guide id is turned into the same string key, so 42 becomes "42".
     */
    public TodoListGetter(Context context, DaoSession daoSession, int guideId) {
        this.daoSession = daoSession;
        this.guideId = String.valueOf(guideId);
    }

    public TodoList get() {
        TodoList todoList = daoSession.getTodoListDao().load(guideId);
        return todoList != null ? todoList : null;

    }

}
