/*
 * Version manager for schedule items that reads the newest received time from the local database.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.persistence.GuidebookDatabase;

public class MyScheduleItemVersionManager extends SyncableVersionManager {
    public MyScheduleItemVersionManager() {
        super(Constants.MY_SCHEDULE_ITEM);
    }

    @Override
    public long getLastReceived(Context context) {
        // Opens a new session on each call, so it reads the current rows rather than any cached
        // objects.
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();

        MyScheduleItem lastReceivedItem =
                myScheduleItemDao
                        .queryBuilder()
                        .orderDesc(MyScheduleItemDao.Properties.Received)
                        .limit(1)
                        .unique();

        // Ordering by Received descending with limit 1 yields the row with the largest value. No
        // rows, or a null Received on that row, gives 0.
        return lastReceivedItem != null && lastReceivedItem.getReceived() != null ?
                lastReceivedItem.getReceived() :
                0;
    }
}
