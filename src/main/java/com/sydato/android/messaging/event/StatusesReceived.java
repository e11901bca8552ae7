package com.sydato.android.messaging.event;

import com.sydato.android.network.Paging;

import java.util.List;

import twitter4j.Status;

/**
 * Got statuses from the Twitter timeline
 */
public class StatusesReceived extends Event {

    /**
     * The filter of the statuses
     */
    private final String filter;

    /**
     * equals is called on the stored filter, so it must be non-null.
     */
    public boolean matches(String filter) {
        return this.filter.equals(filter);
    }

    /**
     * The actual statuses received
     */
    public final List<Status> statuses;

    /**
     * The pagination info, that can be used to request the next page
     */
    public final Paging paging;

    /**
     * Paging is kept so the next page can continue from this one.
     */
    public StatusesReceived(String filter, List<Status> statuses, Paging paging) {
        this.filter = filter;
        this.statuses = statuses;
        this.paging = paging;
    }
}
