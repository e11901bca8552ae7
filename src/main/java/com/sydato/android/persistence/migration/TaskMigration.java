/*
 * Turns one legacy Task into the five rows of the to-do model: a list and its details keyed by the
 * guide id, and an item, its content and its rank keyed by one random GUID. Every value is fixed
 * in the constructor, so each to... method can be called in any order and the three item rows
 * always share the same GUID and timestamp.
 */
package com.sydato.android.persistence.migration;

import com.sydato.android.Task;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDetails;
import com.sydato.android.core.sync.TimestampProvider;
import com.sydato.android.util.TodoUtil;

public class TaskMigration {

    private final Task task;
    /**
     * guideName comes from the guide, so a missing guide cannot supply it.
     */
    private String guideName;
    /**
     * The guide's numeric id as text, for example 42 becomes "42", and "-1" when the guide is
     * missing. It keys the list and details rows and is the item's parent.
     */
    private String guideId;
    private final long currentSince;
    private final String todoItemGuid;
    private final int rank;
    private final long received;

    public TaskMigration(Task task, GuideProvider guideProvider, TimestampProvider timestampProvider, GUIDGenerator guidGenerator, int rank, long received) {
        this.task = task;
        this.guideName = guideProvider.getName();
        this.guideId = String.valueOf(guideProvider.getGuideId());
        this.currentSince = timestampProvider.getTimestamp();
        // Drawn once per task, so the item, content and rank rows refer to the same to-do item.
        this.todoItemGuid = guidGenerator.getRandom();
        this.rank = rank;
        this.received = received;
    }

    public TodoList toTodoList() {
        TodoList todoList = new TodoList();
        todoList.setId(guideId);
        todoList.setHidden(false);
        todoList.setEdited(currentSince);
        todoList.setReceived(received);
        return todoList;
    }

    public TodoListDetails toTodoListDetails() {
        TodoListDetails todoListDetails = new TodoListDetails();
        todoListDetails.setId(guideId);
        todoListDetails.setEdited(currentSince);
        todoListDetails.setTitle(guideName);
        todoListDetails.setReceived(received);
        return todoListDetails;
    }

    public TodoItem toTodoItem() {
        TodoItem todoItem = new TodoItem();
        todoItem.setId(todoItemGuid);
        todoItem.setTodoListId(guideId);
        todoItem.setEdited(currentSince);
        todoItem.setHidden(false);
        todoItem.setReceived(received);
        return todoItem;
    }

    public TodoItemContent toTodoItemContent() {
        TodoItemContent content = new TodoItemContent();
        content.setId(todoItemGuid);
        content.setTitle(task.getName());
        content.setEdited(currentSince);
        // A status of 1 marks the item completed; any other value leaves it open.
        content.setCompleted(task.getStatus().intValue() == 1);
        content.setAttachmentName(task.getAttachText());
        String url = TodoUtil.getPoiUrl(guideId, task.getAttachIdString());
        content.setAttachmentUrl(url);
        content.setReceived(received);
        return content;
    }

    public TodoItemRank toTodoItemRank() {
        TodoItemRank todoRank = new TodoItemRank();
        todoRank.setId(todoItemGuid);
        todoRank.setEdited(currentSince);
        todoRank.setRank(rank);
        todoRank.setReceived(received);
        return todoRank;
    }
}
