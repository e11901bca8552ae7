/*
 * Base event tied to the BrowseRequest that caused it; the started, completed and failed events
 * share its matching.
 */
package com.sydato.android.messaging.event;

import com.sydato.android.network.BrowseRequest;

public class BrowseRequestEvent extends Event {

    /**
     * The request that triggered the event
     */
    private final BrowseRequest request;

    /**
     * Compares by reference, so only the same request instance matches.
     */
    public boolean matches(BrowseRequest request) {
        return this.request == request;
    }

    public BrowseRequestEvent(BrowseRequest request) {
        this.request = request;
    }
}
