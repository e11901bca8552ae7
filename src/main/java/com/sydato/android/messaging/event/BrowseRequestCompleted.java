package com.sydato.android.messaging.event;

import com.sydato.android.network.BrowseRequest;
import com.sydato.android.ui.view.BrowseList;

/**
 * A store was fully loaded by a request
 */
public class BrowseRequestCompleted extends BrowseRequestEvent {

    /**
     * The fully loaded store
     */
    public final BrowseList store;

    /**
     * Carries the store loaded for the request, so listeners need not look it up again.
     */
    public BrowseRequestCompleted(BrowseRequest request, BrowseList store) {
        super(request);
        this.store = store;
    }
}
