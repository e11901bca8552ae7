package com.sydato.android.controller.sync.local.map;

import com.sydato.android.TodoItemRank;
import com.sydato.android.controller.sync.local.TodoItemResource;

/**
 * Resources without a rank contribute nothing to the rank store.
 */
public class TodoItemRankDistiller implements Distiller<TodoItemResource, TodoItemRank> {

    @Override
    public TodoItemRank[] distill(TodoItemResource parent) {
        TodoItemRank rank = parent.getRank();
        if(rank != null) {
            return new TodoItemRank[]{rank};
        } else {
            return new TodoItemRank[0];
        }
    }
}
