/*
 * Connects a ListView to an RssAdapter. Items are added and cleared through the adapter, and a tap
 * on a row posts an RssClicked event carrying that row's item. The list gets its adapter and click
 * listener in the constructor.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydato.android.messaging.event.RssClicked;
import com.sydato.android.model.RssItem;
import com.sydato.android.ui.adapter.RssAdapter;

import java.util.List;

public class RssList implements AdapterView.OnItemClickListener {

    private final Context context;
    private final RssAdapter adapter;
    private final ListView list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click goes out as an RssClicked event built from the adapter item at the tapped
        // position, not as a direct callback.
        new RssClicked(adapter.getItem(position)).post();
    }

    public RssList(ListView list) {
        this.context = list.getContext();
        this.adapter = new RssAdapter(context);
        this.list = list;
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
    }

    public void clearRssItems() {
        adapter.clear();
    }

    public void addRssItems(List<RssItem> rssItems) {
        // Items are added one at a time, in list order. An empty list adds nothing.
        for (RssItem rssItem : rssItems) {
            adapter.add(rssItem);
        }
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
