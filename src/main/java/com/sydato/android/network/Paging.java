package com.sydato.android.network;

/**
 * Fetches the next page of a Twitter feed.
 */
public interface Paging {

    /**
     * Builds the request for the page after the current one.
     */
    StatusRequest next();

    boolean hasNext();
}
