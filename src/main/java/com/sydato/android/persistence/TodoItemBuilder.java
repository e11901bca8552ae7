package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.controller.sync.UUIDGenerator;
import com.sydato.android.util.TodoUtil;

public class TodoItemBuilder {

    private TodoList todoList;
    private String id;
    private Long edited;
    private Integer rank;
    private Long received;
    private String title;
    private Boolean completed;
    private Boolean hidden;
    private String attachmentName;
    private String attachmentUrl;

    public TodoItemBuilder setTodoList(TodoList todoList) {
        this.todoList = todoList;
        return this;
    }

    public TodoItemBuilder setId(String id) {
        this.id = id;
        return this;
    }

    public TodoItemBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TodoItemBuilder setCompleted(boolean completed) {
        this.completed = completed;
        return this;
    }

    public TodoItemBuilder setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }

    public TodoItemBuilder setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
        return this;
    }

    public TodoItemBuilder setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
        return this;
    }

    public TodoItemBuilder setEdited(long edited) {
        this.edited = edited;
        return this;
    }

    public TodoItemBuilder setRank(int rank) {
        this.rank = rank;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it cannot sit inside a chain.
     */
    public void setReceived(Long received) {
        this.received = received;
    }

    public TodoItem build(Context context, DaoSession daoSession) {
        // A list is required because the item stores its id and build updates the list.
        if (todoList == null) throw new RuntimeException("TodoList is null");
        // Defaults are a random id, the current time, the next rank and the next version. The rank
        // default applies both for null and for any negative rank. For example, with a highest
        // rank of 4, an unset or -1 rank becomes 5.
        if (id == null) id = new UUIDGenerator().getRandom();
        if (edited == null) edited = new SystemTimestampProvider().getTimestamp();
        if (rank == null || rank < 0) rank = TodoUtil.getMaxRank(todoList) + 1;
        if (received == null) received = TodoUtil.getNextVersion(context);

        // The post-increment leaves received one above the value it held, and that raised value is
        // what every record below stores. For example, a version of 7 is stored as 8.
        Long receiptId = received++;

        // Associated Todo Item Rank
        TodoItemRank todoItemRank = new TodoItemRank();
        todoItemRank.setId(id);
        todoItemRank.setEdited(edited);
        todoItemRank.setRank(rank);
        todoItemRank.setReceived(received);

        // Associated Todo Item Content
        TodoItemContent todoItemContent = new TodoItemContent();
        todoItemContent.setId(id);
        // Unset completed and hidden flags are stored as false.
        todoItemContent.setCompleted(completed == null ? false : completed);
        todoItemContent.setTitle(title);
        todoItemContent.setAttachmentName(attachmentName);
        todoItemContent.setAttachmentUrl(attachmentUrl);
        todoItemContent.setEdited(edited);
        todoItemContent.setReceived(received);

        // make the todo item
        TodoItem todoItem = new TodoItem();
        todoItem.setId(id);
        todoItem.setHidden(hidden != null ? hidden : false);
        todoItem.setEdited(edited);
        todoItem.setTodoItemContent(todoItemContent);
        todoItem.setTodoItemRank(todoItemRank);
        todoItem.setTodoListId(todoList.getId());
        todoItem.setReceived(received);

        // insert into database
        daoSession.getTodoItemRankDao().insertOrReplace(todoItemRank);
        daoSession.getTodoItemContentDao().insertOrReplace(todoItemContent);
        daoSession.getTodoItemDao().insertOrReplace(todoItem);

        // update the TodoList in the database
        todoList.setEdited(edited);
        todoList.setReceived(received);
        todoList.update();

        return todoItem;
    }

}
