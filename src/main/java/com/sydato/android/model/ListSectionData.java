/*
 * Adapts a List to the section-data interface used by SectionAdapter, giving a count and lookup by
 * position.
 */
package com.sydato.android.model;

import com.sydato.android.ui.adapter.SectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SectionAdapter.SectionData} that wraps an existing {@link java.util.List}.
 * @param <V> the item type
 */
public class ListSectionData<V> implements SectionAdapter.SectionData<V> {

    private final List<V> items;

    /**
     * The given list is kept, not copied, so outside changes to it and calls to add both show
     * through getCount and getItem.
     */
    public ListSectionData(List<V> items) {
        this.items = items;
    }

    public ListSectionData() {
        this(new ArrayList<V>());
    }

    public void add(V item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public V getItem(int index) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException from List.get.
        return items.get(index);
    }

}
