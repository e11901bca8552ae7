package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoItem;
import com.sydato.android.controller.sync.local.TodoItemResource;

/**
 * A null item gives an empty array, so the item store never receives null entries.
 */
public class TodoItemDistiller implements Distiller<TodoItemResource, TodoItem> {

    @Override
    public TodoItem[] distill(TodoItemResource parent) {
        TodoItem item = parent.getItem();
        if(item != null) {
            return new TodoItem[] {item};
        } else {
            return new TodoItem[0];
        }
    }
}
