/*
 * Implements a ListView that works out which tagged section the first visible row belongs to, and
 * tells a SectionListener when that section changes. Callers register section start positions with
 * tags through tagSection or tagSections. On every scroll callback the view maps the first visible
 * position to the greatest tagged position at or below it. It calls onSectionChanged only when
 * that result differs from the last one. The view registers itself as its own scroll listener and
 * passes both scroll callbacks on to any listener the caller sets.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SectionListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Caller's scroll listener. The overridden setOnScrollListener stores it here, so this view
     * stays the real listener and can pass calls on.
     */
    private OnScrollListener onScrollListener;
    /**
     * Section start last reported, or -1 for none. updateSection compares against it so the
     * listener fires only on a change.
     */
    private int currentSectionPosition = -1;
    /**
     * A TreeMap keeps keys in ascending order, and getSectionPosition depends on that order when
     * it walks the keys.
     */
    private final Map<Integer, Object> sectionTags = Collections.synchronizedMap(new TreeMap<Integer, Object>());
    private SectionListener sectionListener;
    /**
     * Key view of sectionTags, null until the first tagSection. Because the view is backed by the
     * map, later puts and clearTags show through it.
     */
    private Set<Integer> sectionPositions;

    public SectionListView(Context context) {
        super(context);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        // Calls super directly, because this class's override only stores the caller's listener
        // and would never register this view.
        super.setOnScrollListener(this);
    }
    
    public void setSectionListener(final SectionListener sectionListener) {
        this.sectionListener = sectionListener;

        // Replays the current section at once, so a newly set listener does not wait for the next
        // section change.
        if (sectionListener != null && currentSectionPosition != -1) {
            sectionListener.onSectionChanged(currentSectionPosition, sectionTags.get(currentSectionPosition));
        }
    }

    /**
     * A null array does nothing. A tag for a position already tagged replaces the earlier tag.
     */
    public void tagSections(final SparseArray<Object> sectionTagsArray) {
        if (sectionTagsArray != null) {
            for (int i = 0; i < sectionTagsArray.size(); i++) {
                int key = sectionTagsArray.keyAt(i);
                tagSection(key, sectionTagsArray.get(key));
            }
        }
    }

    public void tagSection(final int position, final Object tag) {
        sectionTags.put(position, tag);
        sectionPositions = sectionTags.keySet();
    }
    
    public void clearTags() {
        sectionTags.clear();
    }
    
    /**
     * Returns the nearest tagged position at or before the given one, or -1. With sections {0, 10,
     * 25} and position 12, previous becomes 0 and then 10; 25 is greater, so the loop breaks and
     * returns 10. Position 10 returns 10. With sections {5}, position 3 returns -1.
     */
    private int getSectionPosition(final int position) {
        if (sectionPositions != null) {
            int previous = -1;

            for (final int sectionPosition : sectionPositions) {
                if (position <= sectionPosition) {
                    if (position == sectionPosition) {
                        previous = sectionPosition;
                    }

                    break;
                }

                previous = sectionPosition;
            }

            return previous;
        }

        return -1;
    }
    
    private void updateSection() {
        updateSection(getFirstVisiblePosition());
    }
    
    private void updateSection(int position) {
        final int thisSectionPosition = getSectionPosition(position);
        
        if (thisSectionPosition != currentSectionPosition) {
            currentSectionPosition = thisSectionPosition;
            
            if (sectionListener != null) {
                // When no section applies the position is -1, and the tag passed is null.
                sectionListener.onSectionChanged(thisSectionPosition, sectionTags.get(thisSectionPosition));
            }
        }
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Updates the section before passing the event on, so the caller's listener already sees
        // the new section.
        updateSection(firstVisibleItem);
        
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
    
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Forgets the last section, so the next scroll reports again even if the section number is
        // unchanged.
        currentSectionPosition = -1;
    }
    
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Checks the section again after the saved scroll position is restored, using the first
        // visible row.
        updateSection();
    }
    
    /**
     * section is a tagged start position or -1; tag may be null.
     */
    public static interface SectionListener {
        public void onSectionChanged(int section, Object tag);
    }
}
