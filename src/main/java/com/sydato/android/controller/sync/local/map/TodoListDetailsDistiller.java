package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.local.TodoListResource;

/**
 * Missing details yield an empty array, so no null reaches the details store.
 */
public class TodoListDetailsDistiller implements Distiller<TodoListResource, TodoListDetails> {

    @Override
    public TodoListDetails[] distill(TodoListResource parent) {
        TodoListDetails details = parent.getDetails();
        if(details != null) {
            return new TodoListDetails[] {details};
        } else {
            return new TodoListDetails[0];
        }
    }
}
