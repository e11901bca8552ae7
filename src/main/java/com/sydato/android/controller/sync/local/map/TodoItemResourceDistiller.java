package com.sydato.android.controller.sync.local.map;

import com.sydato.android.controller.sync.local.TodoItemResource;
import com.sydato.android.controller.sync.local.TodoListResource;

import java.util.List;

/**
 * Flattens a list resource into its item resources. A null item list is treated as empty rather
 * than failing.
 */
public class TodoItemResourceDistiller implements Distiller<TodoListResource, TodoItemResource> {

    @Override
    public TodoItemResource[] distill(TodoListResource parent) {
        List<TodoItemResource> items = parent.getItems();
        if(items == null) {
            return new TodoItemResource[0];
        }
        return items.toArray(new TodoItemResource[items.size()]);
    }
}
