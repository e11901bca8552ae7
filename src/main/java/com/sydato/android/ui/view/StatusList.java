/*
 * Wires a ListView to a StatusAdapter of tweets: tapping a row posts a ShowStatus event for that
 * status, and scrolling near the end posts a LoadMore event so more statuses can be fetched and
 * passed back through addStatuses. The list is shown again whenever statuses are added and can be
 * hidden or emptied by the caller.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.messaging.event.LoadMore;
import com.sydato.android.messaging.event.ShowStatus;
import com.sydato.android.ui.adapter.StatusAdapter;

import java.util.List;

import twitter4j.Status;

public class StatusList
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private static final int THRESHOLD = 4;

    private final Context context;
    private final StatusAdapter adapter;
    private final ListView list;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        new ShowStatus(adapter.getItem(i)).post();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int count) {

        // first is the index of first visible item
        // visible is the number of visible items
        // count is the total number of items

        int requestAt = count - visible;
        // Requests more when the last screenful starts fewer than THRESHOLD rows past the first
        // visible one; with count 20 and visible 5, requestAt is 15, so first 12 triggers (15 <
        // 16) while first 11 does not. The test runs on every scroll callback, so LoadMore can be
        // posted repeatedly, and an empty list (0 < 4) also posts.
        if (requestAt < first + THRESHOLD) {
            new LoadMore().post();
        }

    }

    public void hide() {
        list.setVisibility(View.GONE);
    }

    public void clearStatuses() {
        adapter.clear();
    }

    public void addStatuses(List<Status> statuses) {
        // Makes the list visible again after hide() before appending.
        list.setVisibility(View.VISIBLE);
        for (Status status : statuses) {
            adapter.add(status);
        }
    }

    public StatusList(ListView listView) {

        context = listView.getContext();
        adapter = new StatusAdapter(context);
        list = listView;

        list.setOnItemClickListener(this);

        list.setAdapter(adapter);
        list.setOnScrollListener(this);

    }
}
