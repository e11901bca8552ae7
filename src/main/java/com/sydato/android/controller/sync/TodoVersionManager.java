/*
 * Version manager for to-do list resources that takes the newest received time from the to-do list
 * table.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.persistence.GuidebookDatabase;

public class TodoVersionManager extends SyncableVersionManager {
    public TodoVersionManager() {
        super(Constants.TODO_LIST_RESOURCE);
    }

    @Override
    protected long getLastReceived(Context context) {
        TodoListDao todoListDao = new GuidebookDatabase(context).newAppSession().getTodoListDao();
        return getLastSyncedDown(todoListDao);
    }

    /**
     * Public so a caller with an open DAO can reuse it. Returns the largest Received value, or 0
     * when the table is empty or that value is null.
     */
    public long getLastSyncedDown(TodoListDao todoListDao) {
        TodoList lastReceivedList =
                todoListDao
                        .queryBuilder()
                        .orderDesc(TodoListDao.Properties.Received)
                        .limit(1)
                        .unique();

        return lastReceivedList != null && lastReceivedList.getReceived() != null ?
                lastReceivedList.getReceived() :
                0;
    }
}
