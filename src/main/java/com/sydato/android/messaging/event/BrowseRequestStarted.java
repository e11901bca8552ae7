package com.sydato.android.messaging.event;

import com.sydato.android.network.BrowseRequest;

/**
 * A request has started loading a store
 */
public class BrowseRequestStarted extends BrowseRequestEvent {

    /**
     * Posted before the request has any store to report.
     */
    public BrowseRequestStarted(BrowseRequest request) {
        super(request);
    }
}
