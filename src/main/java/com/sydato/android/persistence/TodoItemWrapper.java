package com.sydato.android.persistence;

import android.content.Context;
import android.util.Log;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemRank;
import com.sydato.android.TodoList;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.util.TodoUtil;

public class TodoItemWrapper implements Comparable<TodoItemWrapper> {
    private static final String TAG = "TodoItemWrapper";
    private final Context context;
    private final TodoList todoList;
    private final TodoItem todoItem;

    /**
     * Loaded lazily from the TodoItem and kept here to avoid querying
     * the children again on every access.
     */
    private TodoItemContent todoItemContent = null;
    private TodoItemRank todoItemRank = null;

    public static TodoItemWrapper getTodoItemWrapper(Context context, String guideId, String poiId) {
        TodoList todoList = new TodoListGetter(context, guideId).get();
        return getTodoItemWrapper(context, todoList, poiId);
    }

    /**
     * Returns null when the list is null or no active item is linked to the POI.
     */
    public static TodoItemWrapper getTodoItemWrapper(Context context, TodoList todoList, String poiId) {
        TodoItemWrapper todoItemWrapper = null;

        if (todoList != null) {
            TodoItem todoItem = new TodoItemGetter(todoList, poiId).get();

            if (todoItem != null)
                todoItemWrapper = new TodoItemWrapper(context, todoList, todoItem);
        }

        return todoItemWrapper;
    }

    public TodoItemWrapper(Context context, TodoList todoList, TodoItem todoItem) {
        // Keeps the application context rather than the one passed in, so a shorter-lived context
        // such as an activity is not held by the wrapper.
        this.context = context.getApplicationContext();
        this.todoList = todoList;
        this.todoItem = todoItem;
    }

    public long getLongId() {
        // The id is a string and its hashCode gives the long, so two different ids can map to the
        // same value.
        return todoItem.getId().hashCode();
    }

    public String getTitle() {
        String title = null;
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
        } else {
            title = getTodoItemContent().getTitle();
        }
        return title;
    }

    public boolean isCompleted() {
        boolean completed = false;
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
        } else {
            completed = getTodoItemContent().getCompleted();
        }
        return completed;
    }
    public void setCompleted(boolean completed) {
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
        } else {
            // Completion is a content change, so updateTodoContent stamps content, item and list
            // together before the sync.
            getTodoItemContent().setCompleted(completed);
            updateTodoContent();
            sync();
        }
    }

    public boolean isHidden() {
        return todoItem.getHidden();
    }
    public void setHidden(boolean hidden) {
        setHiddenNoSync(hidden);
        sync();
    }
    public void setHiddenNoSync(boolean hidden) {
        todoItem.setHidden(hidden);
        updateTodoItem(getTimeStamp(), getReceived());
    }

    public String getAttachmentName() {
        String attachmentName = null;
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
        } else {
            attachmentName = getTodoItemContent().getAttachmentName();
        }
        return attachmentName;
    }

    public String getAttachmentUrl() {
        String attachmentUrl = null;
        if (getTodoItemContent() == null) {
            Log.e(TAG, "getTodoItemContent() returned null");
        } else {
            attachmentUrl = getTodoItemContent().getAttachmentUrl();
        }
        return attachmentUrl;
    }

    private TodoItemContent getTodoItemContent() {
        if (todoItemContent == null) {
            todoItemContent = todoItem.getTodoItemContent();
        }
        return todoItemContent;
    }

    private TodoItemRank getTodoItemRank() {
        if (todoItemRank == null) {
            todoItemRank = todoItem.getTodoItemRank();
        }
        return todoItemRank;
    }

    private long getTimeStamp() {
        return new SystemTimestampProvider().getTimestamp();
    }

    private long getReceived() {
        return TodoUtil.getNextVersion(context);
    }

    /**
     * The item and the list share the given time and version, and the list row is updated after
     * the item row.
     */
    private void updateTodoItem(long timestamp, long received) {
        todoItem.setEdited(timestamp);
        todoList.setEdited(timestamp);

        todoItem.setReceived(received);
        todoList.setReceived(received);

        todoItem.update();
        todoList.update();
    }

    /**
     * One timestamp and one version are taken up front, so content, item and list all record the
     * same pair. The content row is written last.
     */
    private void updateTodoContent() {
        long timestamp = getTimeStamp();
        long received = getReceived();

        getTodoItemContent().setEdited(timestamp);
        getTodoItemContent().setReceived(received);

        updateTodoItem(timestamp, received);
        getTodoItemContent().update();
    }

    public void sync() {
        TodoUtil.syncUp(context);
    }

    @Override
    public int compareTo(TodoItemWrapper another) {
        // Items with no rank record or a null rank sort before ranked ones and tie with each
        // other. Ranked items compare in ascending rank, so ranks 5, null, 2 order as null, 2, 5.
        boolean thisRankIsNull = getTodoItemRank() == null || getTodoItemRank().getRank() == null;
        boolean anotherRankIsNull = another.getTodoItemRank() == null || another.getTodoItemRank().getRank() == null;

        if (thisRankIsNull && anotherRankIsNull) {
            return 0;
        } else if (thisRankIsNull) {
            return -1;
        } else if (anotherRankIsNull) {
            return 1;
        } else {
            return getTodoItemRank().getRank().compareTo(another.getTodoItemRank().getRank());
        }
    }
}
