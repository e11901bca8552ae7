/*
 * Binds a grid of guides to a GuideAdapter and keeps it in step with guide events delivered to its
 * onEventMainThread methods. A set update refreshes the grid and reports the new count to the
 * GuideCountListener; save progress and size events update the progress bar of the matching
 * on-screen row; and a scroll request centres the matching guide after a delay.
 */
package com.sydato.android.ui.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sydato.android.messaging.event.GuideSaveEvent;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideScrollTo;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.ui.adapter.GuideAdapter;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.Guide;

public class GuideList {
    private final GridView list;
    private final GuideAdapter adapter;
    private GuideCountListener headerListener;

    /**
     * The listener is called here with the adapter's initial count, so it must be non-null.
     */
    public GuideList(GridView list, GuideCountListener headerListener) {
        this.list = list;
        adapter = new GuideAdapter(list.getContext());
        this.headerListener = headerListener;

        list.setAdapter(adapter);
        list.setScrollingCacheEnabled(false);

        headerListener.onCountChanged(adapter.getCount());
    }

    public Guide getItem(int position) {
        return adapter.getItem(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void onEventMainThread(GuideSetUpdated event) {
        adapter.notifyDataSetChanged();
        headerListener.onCountChanged(adapter.getCount());
    }

    /**
     * Progress for a guide not currently on screen is dropped, since only attached child views are
     * searched.
     */
    public void onEventMainThread(GuideSaveProgress event) {
        GuideAdapter.Row row = getMatchingRow(event);

        if (row != null) {
            row.progress.setProgress(event.downloaded);
        }
    }

    /**
     * event.size becomes the bar's maximum, against which later downloaded values are drawn.
     */
    public void onEventMainThread(GuideSizeReceived event) {
        GuideAdapter.Row row = getMatchingRow(event);

        if (row != null) {
            row.progress.setMax(event.size);
        }
    }

    public void onEventMainThread(GuideScrollTo event) {
        final int pos = getMatchingRowPosition(event);
        scrollToGuide(pos);
    }

    @SuppressLint("NewApi")
    private void scrollToGuide(final int pos) {
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pos >= 0 && ApiLevel.aboveEq(11)) {
                    int height = list.getHeight();
                    int itemHeight = getItemHeight();
                    int duration = 1000;
                    int offset = (height / 2 - itemHeight / 2);
                    list.smoothScrollToPositionFromTop(pos, offset, duration);
                    doSmoothScrollWorkaround(pos, offset, duration);
                } else if (pos >= 0) {
                    list.smoothScrollToPosition(pos);
                }

            }
        }, 800);
    }

    /**
     * Repeats the scroll once scrolling goes idle; any touch cancels the repeat.
     */
    private void doSmoothScrollWorkaround(final int pos, final int offset, final int duration) {
        // Clearing both listeners before re-posting means the repeated scroll's own idle state
        // starts no further repeat, so it runs at most once. Any scroll listener set earlier on
        // the list is replaced.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            @SuppressLint("NewApi")
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    list.setOnScrollListener(null);
                    list.setOnTouchListener(null);

                    // setting the scrolling to null and doing the
                    // smoothScrollToPositionFromTop(,) again after a short delay
                    list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            list.smoothScrollToPositionFromTop(pos, offset, duration);
                        }
                    }, 200);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Returning true consumes the touch that cancels the repeat.
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                list.setOnScrollListener(null);
                list.setOnTouchListener(null);
                return true;
            }
        });
    }

    /**
     * Uses the first child's height for every item; with no laid-out children it is 0, so the
     * offset centres the item's top instead.
     */
    private int getItemHeight() {
        int height = 0;

        if (list.getChildCount() > 0) {
            View v = list.getChildAt(0);

            if (v != null) {
                height = v.getHeight();
            }
        }

        return height;
    }

    /**
     * Matches each attached view's Row tag by the guide's product identifier and returns null when
     * none matches; every child must carry a Row tag.
     */
    private GuideAdapter.Row getMatchingRow(GuideSaveEvent event) {
        GuideAdapter.Row row = null;

        for (int i = 0; i < list.getChildCount(); i++) {
            row = (GuideAdapter.Row) list.getChildAt(i).getTag();

            if (row.guide.getProductIdentifier().equals(event.productIdentifier)) {
                break;
            }

            row = null;
        }

        return row;
    }

    /**
     * Searches the whole adapter; without a match it falls back to the first visible position, so
     * the grid stays where it is.
     */
    private int getMatchingRowPosition(GuideSaveEvent event) {
        int match = -1;

        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getProductIdentifier().equals(event.productIdentifier)) {
                match = i;
                break;
            }
        }

        if (match < 0) {
            match = list.getFirstVisiblePosition();
        }

        return match;
    }

    /**
     * Receives the number of guides when the list is created and after each set update.
     */
    public interface GuideCountListener {
        public void onCountChanged(int count);
    }
}
