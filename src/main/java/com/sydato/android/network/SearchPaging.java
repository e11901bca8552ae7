/*
 * Paging over twitter4j search results: hasNext is true while a next query is held, and next
 * builds a StatusRequest for the same filter and that query, starts it and returns it.
 */
package com.sydato.android.network;

import twitter4j.Query;

public class SearchPaging implements Paging {

    private final String filter;
    private final Query nextQuery;

    public SearchPaging(String filter, Query nextQuery) {
        this.filter = filter;
        this.nextQuery = nextQuery;
    }

    @Override
    public StatusRequest next() {
        StatusRequest request = StatusRequest.getRequest(filter, nextQuery);
        request.execute();
        return request;
    }

    @Override
    public boolean hasNext() {
        return nextQuery != null;
    }
}
