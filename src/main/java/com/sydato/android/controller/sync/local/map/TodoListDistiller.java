package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoList;
import com.sydato.android.controller.sync.local.TodoListResource;

/**
 * A Distiller knows how to take a TodoListResource
 * and return TodoLists,
 * which it pulls out of the TodoListResource.
 */
public class TodoListDistiller implements Distiller<TodoListResource, TodoList> {

    @Override
    public TodoList[] distill(TodoListResource parent) {
        // Unlike the other distillers, this one has no null check. A null list is passed on as one
        // null element.
        return new TodoList[] {parent.getList()};
    }
}
