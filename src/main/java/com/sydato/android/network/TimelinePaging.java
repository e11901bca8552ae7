/*
 * Paging state for a user timeline: next starts a timeline request for nextPage and returns it.
 * The constructor stores currentPage plus one, so hasMore(f, 1) gives page 2, while noMore passes
 * -1, giving 0 and making hasNext false.
 */
package com.sydato.android.network;

public class TimelinePaging implements Paging {
    private final String filter;
    private final int nextPage;

    @Override
    public StatusRequest next() {
        StatusRequest statusRequest = StatusRequest.getRequest(filter, nextPage);
        statusRequest.execute();
        return statusRequest;
    }

    @Override
    public boolean hasNext() {
        return nextPage > 0;
    }

    private TimelinePaging(String filter, int currentPage) {
        this.filter = filter;
        this.nextPage = currentPage + 1;
    }

    public static TimelinePaging noMore() {
        return new TimelinePaging(null, -1);
    }

    public static TimelinePaging hasMore(String filter, int currentPage) {
        return new TimelinePaging(filter, currentPage);
    }
}
