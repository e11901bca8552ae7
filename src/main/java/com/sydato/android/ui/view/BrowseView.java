/*
 * Ties a BrowseRequest to a BrowseGrid: show queues the request, and bus events for that request
 * switch the grid between loading, empty, results and failed states. Events act only when they
 * match the current request, so late results from an earlier request are dropped. open must run
 * before events can arrive, since it registers this object and the grid with the default EventBus;
 * close unregisters both.
 */
package com.sydato.android.ui.view;

import com.sydato.android.messaging.event.BrowseRequestCompleted;
import com.sydato.android.messaging.event.BrowseRequestFailed;
import com.sydato.android.messaging.event.BrowseRequestStarted;
import com.sydato.android.network.BrowseRequest;

import de.greenrobot.event.EventBus;

public class BrowseView {
    private final BrowseGrid browseGrid;
    private BrowseRequest currentRequest;
    private BrowseList currentList;

    public void onEventMainThread(BrowseRequestStarted event) {
        if (event.matches(this.currentRequest)) {
            this.currentList = null;
            this.browseGrid.showLoading();
        }
    }

    public void onEventMainThread(BrowseRequestCompleted event) {
        if (event.matches(this.currentRequest)) {
            if (event.store.isEmpty()) {
                this.browseGrid.showNoResults();
            } else {
                this.browseGrid.showResults(event.store);
            }

            // Kept even when empty. getCurrentList is therefore null only before any result, while
            // a request is loading, or after a failure.
            this.currentList = event.store;
        }
    }

    public void onEventMainThread(BrowseRequestFailed event) {
        if (event.matches(this.currentRequest)) {
            this.currentList = null;
            this.browseGrid.showFailed();
        }
    }

    public BrowseList getCurrentList() {
        return this.currentList;
    }

    public void show(BrowseRequest request) {
        this.currentRequest = request;
        this.currentRequest.queue();
    }

    public void refresh() {
        if (this.currentRequest != null) {
            this.currentRequest.queue();
        }
    }

    public void open() {
        this.browseGrid.showClosed();
        EventBus.getDefault().register(this);
        EventBus.getDefault().register(this.browseGrid);
    }

    public void close() {
        this.browseGrid.showClosed();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(this.browseGrid);
    }

    public BrowseView(BrowseGrid browseGrid) {
        this.browseGrid = browseGrid;
    }
}
