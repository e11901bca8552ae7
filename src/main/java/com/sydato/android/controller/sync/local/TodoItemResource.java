package com.sydato.android.controller.sync.local;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;

import java.util.ArrayList;
import java.util.List;

public class TodoItemResource {

    private TodoItem item;
    private TodoItemContent content;
    private TodoItemRank rank;

    /**
     * Builds one resource per item and keeps the input order. Content and rank are taken from the
     * item's own related-entity getters. An empty list gives an empty result.
     */
    public static List<TodoItemResource> makeList(List<TodoItem> items) {

        List<TodoItemResource> resources = new ArrayList<TodoItemResource>();

        // A null list throws NullPointerException here.
        for (TodoItem item : items) {

            TodoItemResource resource = new TodoItemResource();
            resource.setItem(item);
            resource.setRank(item.getTodoItemRank());
            resource.setContent(item.getTodoItemContent());
            resources.add(resource);
        }

        return resources;
    }

    public TodoItem getItem() {
        return item;
    }

    public void setItem(TodoItem item) {
        this.item = item;
    }

    public TodoItemContent getContent() {
        return content;
    }

    public void setContent(TodoItemContent content) {
        this.content = content;
    }

    public TodoItemRank getRank() {
        return rank;
    }

    public void setRank(TodoItemRank rank) {
        this.rank = rank;
    }
}
