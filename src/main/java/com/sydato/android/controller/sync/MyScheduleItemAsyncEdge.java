/*
 * Keeps one async sync edge for schedule items, built on first use from the shared Edges instance.
 * It refreshes all alarms after each successful download.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.core.sync.Edge;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;

public class MyScheduleItemAsyncEdge extends AsyncEdge<MyScheduleItem, Edge<List<MyScheduleItem>>> {

    private static MyScheduleItemAsyncEdge ourInstance;

    public static MyScheduleItemAsyncEdge getInstance(Context context) {
        // Only the first call's context is used; contexts given in later calls are ignored.
        if (ourInstance == null) {
            ourInstance = new MyScheduleItemAsyncEdge(context, Edges.get(context).buildMyScheduleItemEdge());
        }
        return ourInstance;
    }

    @Override
    protected void postSyncDown() {
        // Runs on the sync task after syncLeft succeeds, so the alarms are rebuilt from the newly
        // received items.
        ScheduleUtil.updateAllAlarms(context);
    }

    private MyScheduleItemAsyncEdge(Context context, Edge<List<MyScheduleItem>> edge) {
        super(context, edge);
    }
}
