/*
 * Joins an ordered list of sections into one flat list. Each section supplies its own items, view
 * creation, binding, view type and enabled state. Every adapter call maps the flat position to a
 * section and a local index through getSectionItem, which walks the sections in order and
 * subtracts the counts of earlier ones. Adding or clearing sections notifies observers at once.
 */
package com.sydato.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter<V> extends BaseAdapter implements Filterable {

    public interface SectionData<V> {

        int getCount();

        V getItem(int position);
    }

    public interface SectionView<V> {

        boolean isEnabled(V item);

        int getType(V item);

        View createView(ViewGroup parent);

        void bindView(View view, V item);
    }

    public interface Section<V> extends SectionData<V>, SectionView<V> {
    }

    private final List<Section<? extends V>> sections = new ArrayList<>();

    public void addSection(Section<? extends V> section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    public void clear() {
        sections.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Filter that reports one result and changes nothing
        return new MockFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionItem<V> item = getSectionItem(position);
        View view = convertView;
        if (view == null) {
            // New views come from the item's own section. Reuse across sections relies on
            // getItemViewType reporting a type that matches the layout.
            view = item.createView(parent);
        }
        item.bindView(view);
        return view;
    }

    public static class SectionItem<V> {

        private final Section<V> section;
        private final int position;

        private SectionItem(Section<V> section, int position) {
            this.section = section;
            this.position = position;
        }

        public V getItem() {
            return section.getItem(position);
        }

        public Section<V> getSection() {
            return section;
        }

        private View createView(ViewGroup parent) {
            return section.createView(parent);
        }

        private void bindView(View view) {
            section.bindView(view, getItem());
        }

        private boolean isEnabled() {
            return section.isEnabled(getItem());
        }

        private int getType() {
            return section.getType(getItem());
        }
    }


    @Override
    public V getItem(int position) {
        return getSectionItem(position).getItem();
    }

    @Override
    public int getCount() {
        int size = 0;
        // Sections with a zero or negative count add nothing to the total.
        for (Section<? extends V> onFillDataFinishedListener : sections)
            if (onFillDataFinishedListener.getCount() > 0)
                size += onFillDataFinishedListener.getCount();
        return size;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        int size = sections.size();
        // One type per section, and at least one so an empty adapter still reports a legal count.
        // Each section's getType must stay below this total.
        return size == 0 ? 1 : size;
    }

    @Override
    public boolean isEnabled(int position) {
        return getSectionItem(position).isEnabled();
    }

    private static class MockFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return new FilterResults() {
                {
                    count = 1;
                }
            };
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        }
    }

    @SuppressWarnings("unchecked")
    public SectionItem<V> getSectionItem(int position) {

        // With no sections this returns null rather than throwing.
        if (sections.size() == 0) return null;

        int start = 0;
        for (Section<? extends V> section : sections) {
            int end = start + section.getCount();
            // With counts 3, 0 and 2 and position 4, the first section ends at 3 and the empty one
            // also ends at 3. The third ends at 5, which is above 4, so this returns the third
            // section at local index 1.
            if (end > position) return new SectionItem<>((Section<V>) section, position - start);
            start = end;
        }

        // Reached when the position is at or beyond the total count, for example position 5 with
        // the counts above.
        throw new IndexOutOfBoundsException(String.format("Expected position p : 0<=p<=%d. Found p=%d", start - 1, position));
    }

}
