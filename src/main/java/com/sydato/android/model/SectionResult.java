package com.sydato.android.model;

import java.util.List;

/**
 * One section of a search: its items, kept as the list given, and whether more rows exist.
 */
public class SectionResult<T> {

    private List<T> items;
    /**
     * Stays false unless set, so a section claims more rows only when told.
     */
    private boolean hasMore;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
