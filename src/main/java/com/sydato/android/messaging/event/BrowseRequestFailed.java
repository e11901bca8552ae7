package com.sydato.android.messaging.event;

import com.sydato.android.network.BrowseRequest;

/**
 * A request failed to load its store
 */
public class BrowseRequestFailed extends BrowseRequestEvent {

    /**
     * Carries only the request, since no store was loaded.
     */
    public BrowseRequestFailed(BrowseRequest request) {
        super(request);
    }
}
