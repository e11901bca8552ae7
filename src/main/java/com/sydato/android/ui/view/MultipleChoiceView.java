/*
 * Shows titled groups of choices in a list or autocomplete field through one SectionAdapter. Each
 * addSection call appends a one-row header section and a content section backed by the caller's
 * data. Row views are inflated once, with their TextViews cached in the view's tag by the holder
 * classes, so binding only sets text. Clicks arrive through a single item listener, which maps the
 * adapter position back to its section and item and hands the item to that section's ContentData.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sydato.android.appcore.R;
import com.sydato.android.ui.adapter.SectionAdapter;

public class MultipleChoiceView<V extends MultipleChoiceView.Item> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    public interface ClickListener<V> {
        void onItemClick(V item);
    }

    public interface ContentData<V> extends SectionAdapter.SectionData<V>, ClickListener<V> {}

    /**
     * Always exactly one row with no backing item (getItem gives null), drawn from the header
     * layout with the stored title and reported as not enabled.
     */
    private class HeaderSection implements SectionAdapter.Section {
        final private String title;

        private HeaderSection(String title) {
            this.title = title;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View createView(ViewGroup parent) {
            final View view = inflater.inflate(R.layout.item_map_search_header, parent, false);
            // Constructing the holder stores it as the view's tag, which bindView reads back;
            // without this the cast in bindView would get null.
            new TitleView(view);

            return view;
        }

        @Override
        public void bindView(View view, Object item) {
            final TitleView wrapper = (TitleView) view.getTag();
            wrapper.titleView.setText(title);
        }

        @Override
        public int getType(Object item) {
            return TYPE_HEADER;
        }

        @Override
        public boolean isEnabled(Object item) {
            return false;
        }
    }

    private class ContentSection<T extends V> implements SectionAdapter.Section<T> {
        private final ContentData<T> contentData;

        @Override
        public View createView(ViewGroup parent) {
            final View view = inflater.inflate(R.layout.item_map_search, parent, false);
            new TitleSubtitleView(view);

            return view;
        }

        @Override
        public void bindView(View view, T item) {
            final TitleSubtitleView wrapper = (TitleSubtitleView) view.getTag();

            wrapper.titleView.setText(item.getTitle());

            // The subtitle is hidden with GONE rather than left empty so the row shrinks, and it
            // is set visible again explicitly because a reused row may have hidden it.
            if (item.hasSubtitle()) {
                wrapper.subtitleView.setVisibility(View.VISIBLE);
                wrapper.subtitleView.setText(item.getSubtitle());

            } else {
                wrapper.subtitleView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getType(T item) {
            return TYPE_CONTENT;
        }

        @Override
        public boolean isEnabled(T item) {
            return true;
        }

        /**
         * Not part of the Section interface; the outer onItemClick reaches it by casting the
         * section found at the clicked position.
         */
        public void onItemClick(T item) {
            contentData.onItemClick(item);
        }

        @Override
        public int getCount() {
            return contentData.getCount();
        }

        @Override
        public T getItem(int position) {
            return contentData.getItem(position);
        }

        public ContentSection(ContentData<T> contentData) {
            this.contentData = contentData;
        }
    }

    public interface Item {
        String getTitle();
        boolean hasSubtitle();
        String getSubtitle();
    }

    private class TitleView {
        protected final TextView titleView;

        protected TitleView(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            view.setTag(this);
        }
    }

    private class TitleSubtitleView extends TitleView {
        private final TextView subtitleView;

        protected TitleSubtitleView(View view) {
            super(view);

            subtitleView = (TextView) view.findViewById(R.id.subtitle);
        }
    }

    private final LayoutInflater inflater;
    private SectionAdapter<V> adapter = new SectionAdapter<V>();

    /**
     * Both attach overloads install the same adapter and the same click listener instance.
     */
    public void attach(AdapterView view) {
        view.setAdapter(adapter);
        view.setOnItemClickListener(itemClickListener);
    }

    public void attach(AutoCompleteTextView view) {
        view.setAdapter(adapter);
        view.setOnItemClickListener(itemClickListener);
    }

    /**
     * The header section is added before its content section, and one change notification covers
     * both.
     */
    public void addSection(String title, ContentData<? extends V> section) {
        adapter.addSection(new HeaderSection(title));
        adapter.addSection(new ContentSection(section));

        adapter.notifyDataSetChanged();
    }

    /**
     * Removes all sections, then sends both a change and an invalidation notification to attached
     * views.
     */
    public void clear() {
        adapter.clear();
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }

    public MultipleChoiceView(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Held in a field so that every attach call registers this one instance.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            MultipleChoiceView.this.onItemClick(position);
        }
    };

    private void onItemClick(int position) {
        // The section at the position is cast to ContentSection; header sections, which report
        // isEnabled false, are the only other kind this class adds.
        SectionAdapter.SectionItem<V> sectionItem = adapter.getSectionItem(position);
        ((ContentSection) sectionItem.getSection()).onItemClick(sectionItem.getItem());
    }
}
