/*
 * Holds the single async sync edge for to-do list resources, created on the first getInstance call
 * from the shared Edges instance. It adds no extra work after downloads.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.controller.sync.local.TodoListResource;
import com.sydato.android.core.sync.Edge;

import java.util.List;

public class TodoListResourceAsyncEdge extends AsyncEdge<TodoListResource, Edge<List<TodoListResource>>> {

    private static TodoListResourceAsyncEdge ourInstance;

    public static TodoListResourceAsyncEdge getInstance(Context context) {
        // Only the first call's context is used; later calls return the existing instance whatever
        // context they pass.
        if (ourInstance == null) {
            ourInstance = new TodoListResourceAsyncEdge(context, Edges.get(context).buildTodoListResourceEdge());
        }
        return ourInstance;
    }

    private TodoListResourceAsyncEdge(Context context, Edge<List<TodoListResource>> edge) {
        super(context, edge);
    }
}
