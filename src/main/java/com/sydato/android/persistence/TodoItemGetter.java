package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.util.TodoUtil;

import java.util.List;

public class TodoItemGetter {
    private final String poiId;
    private final TodoList todoList;

    public TodoItem get() {
        if (todoList != null) {
            List<TodoItem> todoItems = todoList.getActiveTodoItemList();
            for (TodoItem todoItem : todoItems) {
                try {
                    if (TodoUtil.matchPoiUrl(todoItem.getTodoItemContent().getAttachmentUrl(), todoList.getId(), poiId)) {
                        return todoItem;
                    }
                } catch (NullPointerException e) {}
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Loads the list for the guide id, which may yield null.
     */
    public TodoItemGetter(Context context, DaoSession daoSession, int guideId, String poiId) {
        this.todoList = new TodoListGetter(context, daoSession, guideId).get();
        this.poiId = poiId;
    }

    public TodoItemGetter(TodoList todoList, String poiId) {
        this.todoList = todoList;
        this.poiId = poiId;
    }
}
