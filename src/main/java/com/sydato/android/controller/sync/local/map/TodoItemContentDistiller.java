package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoItemContent;
import com.sydato.android.controller.sync.local.TodoItemResource;

/**
 * Yields zero or one content per resource, so a resource without content adds nothing rather than
 * a null element.
 */
public class TodoItemContentDistiller implements Distiller<TodoItemResource, TodoItemContent> {

    @Override
    public TodoItemContent[] distill(TodoItemResource parent) {
        TodoItemContent content = parent.getContent();
        if(content != null) {
            return new TodoItemContent[]{content};
        } else {
            return new TodoItemContent[0];
        }
    }
}
