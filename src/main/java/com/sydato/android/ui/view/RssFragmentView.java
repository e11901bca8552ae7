/*
 * Holds the loading spinner and the list of an RSS screen, and hands item storage and clicks to
 * RssList. showLoading swaps between the spinner and the list. addRssItems hides the spinner
 * first, so added items are visible right away. isEmpty reports whether the list's adapter holds
 * any items.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sydato.android.appcore.R;
import com.sydato.android.model.RssItem;

import java.util.List;

public class RssFragmentView {

    private View view;
    private final Context context;
    private final ProgressBar loading;
    private ListView listView;
    private final RssList list;

    public void showLoading(boolean show) {
        // The spinner and the list are never shown at the same time.
        if (show) {
            loading.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing leaves the loading state unchanged.
     */
    public void clearFeeds() {
        list.clearRssItems();
    }

    public void addRssItems(List<RssItem> rssItems) {
        showLoading(false);
        list.addRssItems(rssItems);
    }

    public RssFragmentView(View rssView) {
        this.context = rssView.getContext();
        this.view = rssView;
        loading = (ProgressBar) view.findViewById(R.id.loading);
        listView = (ListView) view.findViewById(R.id.list);
        this.list = initList(listView);
    }

    private RssList initList(ListView listView) {
        return new RssList(listView);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }
}
